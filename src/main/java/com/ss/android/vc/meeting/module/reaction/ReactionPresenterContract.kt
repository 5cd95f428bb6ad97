/*
 * Declares the calls a reaction presenter takes from the reaction UI: panel show and hide,
 * reaction placement and removal, count badges, state listeners, and keyboard, float and
 * full-screen callbacks. Both ReactionPresenter and WebinarLiveReactionPresenter implement it, and
 * each decides which calls reach its view control.
 */
package com.ss.android.vc.meeting.module.reaction

import android.view.View
import com.ss.android.vc.meeting.module.reaction.view.reaction.ReactionPosition
import com.ss.android.vc.mvpBase.MvpListener
import notice.NoticeStateListener
import reactionmodel.ReactionItem

interface ReactionPresenterContract : MvpListener {

    fun addReaction(itemReaction: ReactionItem)

    fun resetUi()

    fun hidePanel()

    fun setMemoryText(memoryText: String?)

    fun onDismiss()

    fun refreshPanel()

    fun setVisible(show: Boolean)

    fun onEmptyState()

    fun getCount(): Int

    fun onHideHint()

    fun showReactionAt(position: ReactionPosition, reactionItem: ReactionItem)

    fun onReactionCountChanged(reactionMsgCount: Int)

    fun showCountBadge(position: ReactionPosition, countNum: Int, displayPeriod: Int)

    /**
     * Nullable, so an implementation can report null when it has no view control to ask. isStarted
     * follows the same rule.
     */
    fun isReactionEnabled(): Boolean?

    fun removeReaction(itemReaction: ReactionItem)

    fun addListener(listener: NoticeStateListener)

    fun onStart()

    fun showPanel()

    fun isStarted(): Boolean?

    fun onPanelClosed()

    fun setAlpha(alpha: Float)

    /**
     * Nullable result. WebinarLiveReactionPresenter returns null from here when it has no view
     * control.
     */
    fun formatCountText(reactionMsgCount: Int): String?

    fun attachAnchor(anchorView: View?)

    fun onAttach()

    fun clearState()

    fun onRefresh()

    fun removeListener(listener: NoticeStateListener)

    fun onKeyboardChanged(keyboardHeight: Int, isLandscape: Boolean)

    fun onFullScreen(isFullScreenPage: Boolean)

    fun onFloatModeChanged(newFloatMode: Boolean)

    fun hideOverlay()
}
