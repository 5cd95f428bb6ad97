/*
 * Declares the operations a reaction view offers its control. These cover showing, hiding and
 * dismissing the panel, placing reactions and recent reactions, listener registration, hands-up
 * and role updates, settings, and sketch, keyboard and full-screen callbacks. It also offers
 * queries about visibility, counts and allowed reactions, and it extends MvpBaseView.
 */
package com.ss.android.vc.meeting.module.reaction

import android.view.View
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VCRecentReaction
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.module.reaction.view.reaction.ReactionPosition
import com.ss.android.vc.mvpBase.MvpBaseView
import handsup.HandsUpCallback
import notice.NoticeListener
import notice.NoticeStateListener
import reactionmodel.ReactionMessage

interface ReactionView : MvpBaseView {

    fun removeStateListener(listener: NoticeStateListener)

    fun attachToAnchor(anchorView: View)

    fun updateRole(role: ParticipantMeetingRole)

    fun showEmptyState()

    fun getReactionKeys(): List<String>

    /**
     * Accepts a null listener, unlike addReactionListener, which requires one.
     */
    fun removeReactionListener(listener: NoticeListener?)

    fun setFloatMode(isFloatMode: Boolean): Unit

    fun getReactionTheme(): String

    fun getDefaultReaction(): String

    /**
     * Paired with removeStateListener for NoticeStateListener instances. Reaction listeners use
     * the separate add and remove reaction methods.
     */
    fun addStateListener(listener: NoticeStateListener)

    fun shouldShowActiveViewOnly(): Boolean

    fun setReactionVisible(show: Boolean)

    fun setMemoryText(memoryText: String)

    fun clearAll()

    fun updateEmojiKey(emojiKey: String?)

    /**
     * Takes the same four hands-up flags as ReactionModuleControl.updateHandsUp plus a nullable
     * callback typed on String.
     */
    fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean, callback: HandsUpCallback<String>?)

    fun hideHandsUpHint()

    fun showReactionPanel()

    fun updateReactionCount(reactionMsgCount: Int)

    fun setHideReaction(hideReaction: Boolean)

    fun addReactionListener(listener: NoticeListener)

    fun isReactionVisible(): Boolean

    fun getReactionCount(): Int

    fun isLiveStreamOn(): Boolean

    fun onFullScreenChanged(isFullScreenPage: Boolean)

    fun showRecentReaction(vcRecentReaction: VCRecentReaction)

    fun isReactionAllowed(role: ParticipantMeetingRole): Boolean

    fun sendReaction(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String)

    fun applySetting(videoChatSetting: VideoChatSetting?)

    fun resetView()

    fun clearMessages()

    fun refreshLayout()

    fun isPanelExpanded(): Boolean

    fun hideReactionPanel()

    fun hideOverlay()

    fun onKeyboardChanged(keyboardHeight: Int, isLandscape: Boolean)

    fun dismissPanel()

    fun showAtPosition(position: ReactionPosition, judgeNeedShow: Boolean): Unit

    fun showMessageList(messageList: List<ReactionMessage>?, currMeetingId: String?)

    fun onSketchClosed()

    fun onSketchLoadFinished()

    fun setAlpha(alpha: Float)

    fun onHostHandsDownYou()

    fun isPanelShowing(): Boolean
}
