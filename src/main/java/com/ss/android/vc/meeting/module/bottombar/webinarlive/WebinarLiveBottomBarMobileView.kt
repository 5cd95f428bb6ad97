/*
 * Builds the webinar audience's phone bottom bar from one inflated layout and wires its chat,
 * reaction, raise-hand and leave buttons to the presenter and the view control. Button state lives
 * in three local fields, and every state change (hands up, permission update, layout refresh,
 * reset) ends in refreshState, the one place that sets enabled flags and the hand label. Most
 * BottomBarView calls about microphone, camera, sharing and participant counts do nothing here,
 * and isLocalMuted always reports true. onDestroy dismisses the audio route popup and detaches the
 * root from its parent.
 */
package com.ss.android.vc.meeting.module.bottombar.webinarlive

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.meeting.module.audio.AudioRouteViewControl
import com.ss.android.vc.meeting.module.bottombar.BottomBarMobileView
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.meeting.module.reaction.ReactionViewControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.ReceiverType

/**
 * The webinar audience's bottom bar on a phone: the chat, a reaction (with the count sent), the
 * raised hand and Leave (asking first, as the phone's bar does). The audience has no microphone or
 * camera here; what the webinar's attendee permissions forbid is disabled.
 */
class WebinarLiveBottomBarMobileView(
    container: ViewGroup,
    private val activity: Activity?,
    private val viewControl: WebinarLiveBottomBarViewControl,
    private val audioRouteViewControl: AudioRouteViewControl?,
    private val presenter: BottomBarView2.BottomBarFullView?
) : BottomBarView {
    /**
     * Inflated with attachToRoot false; init adds it to the container, and onDestroy removes it
     * from whatever parent holds it then.
     */
    private val root: View = LayoutInflater.from(container.context).inflate(R.layout.vc_webinar_live_bottom_bar, container, false)
    private val chat: TextView = root.findViewById(R.id.vc_webinar_bar_chat)
    private val reaction: TextView = root.findViewById(R.id.vc_webinar_bar_reaction)
    private val handsUpButton: TextView = root.findViewById(R.id.vc_webinar_bar_hands_up)
    private var handsUp = false
    /**
     * Counts only reactions sent from this bar, starting at 0.
     */
    private var sent = 0
    /**
     * Null until updatePermissions runs, so chat falls back to the attendee permission; once set,
     * it overrides that permission on every refresh.
     */
    private var chatAllowed: Boolean? = null

    init {
        container.addView(root)
        // The tap opens chat only if the presenter also implements BottomBarViewListener;
        // otherwise the cast yields null and nothing happens.
        chat.setOnClickListener { (presenter as? com.ss.android.vc.meeting.module.bottombar.BottomBarView.BottomBarViewListener)?.openChat(activity, false) }
        reaction.setOnClickListener {
            presenter?.sendReaction(ReactionViewControl.DEFAULT_REACTION, "webinar_bottom_bar")
            // Pre-increment, so the label includes this tap: the third tap shows "3". The count
            // rises even when the presenter is null.
            setReactionCount((++sent).toString())
        }
        // handsUp is read before setHandsUpState changes it, so both calls use the same toggled
        // value: from false, the presenter gets true and the local state becomes true without
        // waiting for an answer.
        handsUpButton.setOnClickListener { presenter?.updateHandsUp(!handsUp, false, null, false, null); setHandsUpState(!handsUp) }
        root.findViewById<View>(R.id.vc_webinar_bar_leave).setOnClickListener { showExitConfirm() }
        refreshState()
    }

    override fun refreshState() {
        val permission = presenter?.videoChat?.videoChatSettings?.attendeePermission
        // Missing permission counts as allowed: chatAllowed null and no settings enables chat;
        // allowSendMessage false disables it; after updatePermissions(_, true) chat is enabled
        // whatever the setting says.
        chat.isEnabled = chatAllowed ?: (permission?.allowSendMessage != false)
        // Reaction has no local override; only an explicit false disables it.
        reaction.isEnabled = permission?.allowSendReaction != false
        handsUpButton.setText(if (handsUp) R.string.vc_lower_hand else R.string.vc_webinar_raise_hand)
    }

    override fun setReactionCount(reactionCountFormatStr: String) {
        reaction.text = root.resources.getString(R.string.vc_webinar_react_count, reactionCountFormatStr)
    }

    override fun updatePermissions(allowParticipant: Boolean, allowAudience: Boolean) {
        // Only the audience flag affects this bar.
        chatAllowed = allowAudience
        refreshState()
    }

    override fun setHandsUpState(isHandsUp: Boolean) {
        handsUp = isHandsUp
        refreshState()
    }

    override fun refreshLayout() = refreshState()

    /**
     * Opens the tab panel with no tab chosen; this bar never reports its more menu as showing.
     */
    override fun showMoreMenu() = viewControl.showTabPanel(null)

    override fun showFunctionPopup(itemView: View?, functionType: FunctionItem.FunctionType?) = showMoreMenu()

    override fun dismissMoreMenu() {}
    override fun dismissPopups() { audioRouteViewControl?.dismiss() }
    override fun getControlView(type: ControlType): View? = null
    override fun getFunctionItems(): MutableList<FunctionItem> = mutableListOf()
    override fun hideBottomBar() { root.visibility = View.GONE }
    override fun showBottomBar() { root.visibility = View.VISIBLE }
    override fun isBottomBarVisible(): Boolean = root.visibility == View.VISIBLE
    override fun initHostControlArea(forceUpdate: Boolean) = refreshState()
    override fun isLocalMuted(): Boolean = true
    override fun isMoreMenuShowing(): Boolean = false
    override fun isRecording(): Boolean = presenter?.isRecording() == true
    override fun isScreenSharing(): Boolean = false
    override fun isSpeakerEnabled(): Boolean = presenter?.isSpeakerOn() == true
    /**
     * Null tasks are dropped; others run on the root view's message queue.
     */
    override fun postTask(task: Runnable?) { if (task != null) root.post(task) }
    override fun resetBottomBar() = refreshState()
    override fun setCameraMuted(isMuted: Boolean) {}
    override fun setMicMuted(isMuted: Boolean) {}
    override fun setParticipantCount(count: Int) {}
    override fun setSharing(sharing: Boolean) {}
    override fun setSpeechForbidden(isForbidden: Boolean) {}
    override fun showExitConfirm() = viewControl.showLeaveDialog()
    override fun showLeaveTip() = BottomBarMobileView.showLeaveTip(activity, presenter)
    override fun toggleMicState() {}
    override fun updateCallMeAudio(isCallMeEnabled: Boolean, isCallMeConnected: Boolean, isCallMeMuted: Boolean) {}
    override fun updateMicState(muted: Boolean) {}
    override fun updateReceiverState(mute: Boolean?, enabled: Boolean?, type: ReceiverType?, mode: Int) {}
    /**
     * Immersive layout hides the whole bar; leaving it shows the bar again.
     */
    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) = hideBottomBar()
    override fun onLayoutNonImmersed() = showBottomBar()

    override fun onDestroy() {
        dismissPopups()
        (root.parent as? ViewGroup)?.removeView(root)
    }
}
