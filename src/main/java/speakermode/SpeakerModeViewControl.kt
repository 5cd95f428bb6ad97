/*
 * Keeps a single content view in the container. On each showOrUpdateView it picks that view from
 * the view-mode control's share type and mode: the presenter's share view, the grid delegate's
 * embedded view, or a lazily built text speaker view. shown tracks that child, so a rebuild that
 * yields the same view leaves the container alone. Most event methods only ask the presenter to
 * update the speaker view; the network ones first record whether to dim it.
 */
package speakermode

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.irtc.VcByteStream
import com.ss.android.vc.meeting.module.base.content.ContentViewType
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.gridcontent.GridContentDelegate
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.meeting.module.viewmode.base.ViewModeView
import com.ss.android.vc.meeting.utils.ParticipantUtil
import viewhost.MeetingViewHost

/**
 * The main content of the in-meeting screen: what is shared, when something is; else the speaker
 * (the focused one, or the one speaking) shown large in the speaker view, or the grid of everyone.
 */
class SpeakerModeViewControl(private val container: ViewGroup, private val meetingViewHost: MeetingViewHost) :
    ViewControl<SpeakerModePresenter>, ViewModeView {

    private var presenter: SpeakerModePresenter? = null
    private var speakerView: TextView? = null
    private var shown: View? = null
    private var weakNetwork = false

    override fun setViewDependency(viewDependency: SpeakerModePresenter?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() = showOrUpdateView()

    override fun onPresenterDestroy() {
        container.removeAllViews()
        // Clearing shown along with the children makes the next showOrUpdateView add its view
        // again.
        shown = null
    }

    /**
     * Resolved on each use. A null anywhere in the chain makes showOrUpdateView treat the share
     * type as NONE and the mode as not GRID, so the speaker view is shown.
     */
    private val viewModeControl get() = presenter?.meetingService?.meetingSession?.rootControl?.viewModeControl

    override fun showOrUpdateView(isFromShareStart: Boolean, newShareType: ViewModeControl.ShareType, forceSetMainWindowType: Boolean, showASInMainWindow: Boolean) {
        val shareType = viewModeControl?.currentShareType() ?: ViewModeControl.ShareType.NONE
        val view = when {
            shareType != ViewModeControl.ShareType.NONE -> presenter?.createShareView(shareType)
            viewModeControl?.viewMode == ViewModeControl.ViewMode.GRID ->
                presenter?.meetingService?.meetingSession?.rootControl?.getControl(GridContentDelegate::class.java)?.createEmbedView(false)
            else -> speakerView()
        }
        // Views are compared by identity; if the grid delegate returns null, the container is
        // emptied and shown becomes null.
        if (view !== shown) {
            container.removeAllViews()
            // An Android view can have only one parent, so it is detached from any previous parent
            // before being added.
            view?.let { (it.parent as? ViewGroup)?.removeView(it); container.addView(it) }
            shown = view
        }
        // Runs whenever the speaker view is chosen, even if it was already shown, so its text and
        // dimming are refreshed.
        if (view === speakerView) presenter?.updateSpeakerView()
    }

    private fun speakerView(): TextView = speakerView ?: TextView(container.context).apply {
        id = R.id.vc_speaker_view
        val padding = ColorUtils2.dpToPx(24)
        setPadding(padding, padding, padding, padding)
        textSize = 20f
    }.also { speakerView = it }

    override fun switchViewMode(targetViewMode: ViewModeControl.ViewMode) = showOrUpdateView()

    fun onViewModeEntered() = showOrUpdateView()

    fun onViewModeExited() {
        // Only the shown child is removed. shown is cleared so that the next showOrUpdateView adds
        // the view again, even if it is the same one.
        shown?.let { container.removeView(it) }
        shown = null
    }

    fun isSpeakerViewEnabled(): Boolean = shown != null && shown === speakerView

    /**
     * A null share type, as when the view-mode control is missing, falls through to GRID or
     * SPEAKER.
     */
    fun getContentViewType(): ContentViewType = when (viewModeControl?.currentShareType()) {
        ViewModeControl.ShareType.RECEIVE_SHARED_SCREEN, ViewModeControl.ShareType.HOST_SHARE_SCREEN -> ContentViewType.SHARE_SCREEN
        ViewModeControl.ShareType.WHITEBOARD -> ContentViewType.WHITEBOARD
        ViewModeControl.ShareType.MAGIC_SHARE -> ContentViewType.FOLLOW
        else -> if (viewModeControl?.viewMode == ViewModeControl.ViewMode.GRID) ContentViewType.GRID else ContentViewType.SPEAKER
    }

    /**
     * Without a session nothing changes. A participant or name that cannot be found shows the
     * nobody text, and a weak network dims the view to half opacity.
     */
    fun showSpeakerView(user: ByteviewUser?) {
        val session = presenter?.meetingService?.meetingSession ?: return
        val participant = ParticipantUtil.findParticipant(session, user)
        val name = participant?.let { session.meetingStore.meetingInfo.getParticipantInfo(it)?.name }
        speakerView?.text = name ?: container.context.getString(R.string.vc_speaker_nobody)
        speakerView?.alpha = if (weakNetwork) 0.5f else 1f
    }

    fun hideSpeakerView() {
        // Only the text is reset; visibility and dimming stay as they were.
        speakerView?.text = container.context.getString(R.string.vc_speaker_nobody)
    }

    fun onSpeakerChanged(name: String, participant: Participant?) {
        presenter?.updateSpeakerView()
    }

    fun resetSpeakerView() {
        presenter?.clearSpeaker()
        hideSpeakerView()
    }

    fun onSpeakerLayoutChanged() = showOrUpdateView()

    fun onSpeakerViewClosed() = onViewModeExited()

    /** The speaker dims on a weak network. */
    fun setNetworkQuality(nq: WeakNetworkStrategy.NetworkQualityInfo?) {
        weakNetwork = nq?.isWeak == true
        presenter?.updateSpeakerView()
    }

    fun onIceConnectionChanged(iceDisconnected: Boolean) {
        // This method and setNetworkQuality overwrite the same flag, so the last call wins: an ICE
        // reconnect clears the dimming even after a weak-network report.
        weakNetwork = iceDisconnected
        presenter?.updateSpeakerView()
    }

    fun onFirstRemoteVideoFrame(rtcJoinId: String?, width: Int, height: Int) = presenter?.updateSpeakerView()

    fun onRtcJoinIdUpdated(rtcJoinId: String?) = presenter?.updateSpeakerView()

    fun onByteStreamAdded(stream: VcByteStream?) = presenter?.updateSpeakerView()

    fun onByteStreamRemoved(stream: VcByteStream?) = presenter?.updateSpeakerView()
}
