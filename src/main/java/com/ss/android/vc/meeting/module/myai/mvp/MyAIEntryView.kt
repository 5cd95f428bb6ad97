/*
 * Declares the MVP contract for the MyAI entry point. The view side shows and hides the entry's
 * anchor, bubbles, popups, loading state, dialog and panel. The nested presenter answers state
 * questions, such as whether MyAI, summary, recording, subtitle or transcription are on, and it
 * takes the entry's events: clicks, participant selection, join requests and the shown or hidden
 * changes. Nothing here carries behaviour of its own.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import aiusage.AiUsage
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.myai.MyAIBaseView
import com.ss.android.vc.mvpBase.MvpBaseView2
import component.ComponentFactory
import kotlin.Pair

interface MyAIEntryView : MvpBaseView2 {
    /** The status bar's item that the entry shows its bubbles at; null while it has none. */
    fun attachAnchorView(anchorView: View?)

    /**
     * Unlike attachAnchorView and updateAnchorView, showAnchorView and the bubble and popup
     * methods below take a non-null anchor.
     */
    fun updateAnchorView(anchorView: View?)


    fun showAnchorView(anchorView: View)

    fun showSubtitleBubble(anchor: View)

    fun refreshView()

    fun showMyAIPanel(fromToolBar: Boolean, popupType: Int)

    fun showLoading()

    fun showSummaryBubble(anchor: View)

    fun showPadBottomPopup(anchor: View, isPadBottom: Boolean)

    fun hideLoading()

    fun dismissPopup()

    fun showMyAIBubble(anchorView: View, shouldPendingImmerse: Boolean)

    fun hideMoreMenu()

    fun closePanel(animate: Boolean, delay: Int)

    fun dismissDialog()

    interface MyAIEntryPresenter : MeetingMvpView, MyAIBaseView {
        // The target id comes back through a callback rather than as a return value, so an
        // implementation may answer later.
        fun requestTargetId(callback: (targetId: String) -> Unit)
        fun isMyAIVisible(): Boolean
        fun isEnabled(): Boolean
        fun getAIUsage(): AiUsage
        fun getMyHost(): Participant
        fun getMyAIOpenFrom(): String
        fun isMyAIAvailable(): Boolean
        fun isMeetingHost(): Boolean
        fun closeMyAI()
        fun isMyAIShowing(): Boolean
        fun isSummaryLocked(): Boolean
        fun setMyAIState(isOn: Boolean, openMyAI: Boolean)
        fun isRecordingOn(): Boolean
        fun onMyAIEntryClicked(openMyAI: Boolean)
        fun isSubtitleOn(): Boolean
        fun isTranscribeOn(): Boolean
        fun getVideoChat(): VideoChat
        fun getNotice(): VCNotice
        fun onEntryShown()
        // Nullable, unlike MyAIView.aiSummaryState, which has the same nested pair shape.
        fun getAiSummaryState(): Pair<Boolean, Pair<String, VcI18nKeyInfo>>?
        fun isShowingPopup(): Boolean
        // onEntryShown pairs with onEntryHidden, and onMyAIPanelShown pairs with
        // onMyAIPanelHidden, so the presenter hears both edges of each visibility change.
        fun onEntryHidden()
        fun onMyAIPanelShown()
        fun handleArgs(args: ComponentFactory)
        fun isInMeeting(): Boolean
        fun isMyAIOn(): Boolean
        fun handleJoinRequest(accept: Boolean, requester: ByteviewUser)
        fun isSummaryOn(): Boolean
        fun onMyAIPanelHidden()
        fun selectParticipant(participant: Participant, openMyAI: Boolean)
    }
}
