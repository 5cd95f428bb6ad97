/*
 * Adapts the live-stream view contract to a presenter injected after construction. The more panel
 * entry's label and tap go through the presenter to request a start or stop. Each live-meeting
 * push clears the requesting flag and feeds the living state and participant count back to the
 * presenter. The class keeps only the presenter and the last shown dialog, and a stopped live or
 * the presenter's destruction dismisses that dialog. The search, live info and action-dialog
 * members return null or do nothing.
 */
package livestream

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.livestream.LiveExtraInfo
import com.ss.android.vc.entity.request.VideoChatLiveActionEntityRequest.Action
import com.ss.android.vc.meeting.basedialog.BaseDialog
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.setting.settingdialog.SettingDialog
import comment.CommentInterceptor
import liveinfo.LiveInfo
import liveinfo.MsgWithUrlInfo

/**
 * The meeting's live stream on the meeting screen: the more panel's entry, with which the host
 * starts or stops the live, and the live state that the server pushes, which the status bar shows
 * through the presenter.
 */
class LiveStreamViewControl : LiveStreamView, ViewControl<LiveStreamPresenter> {
    /**
     * Stays null until setViewDependency runs; every use is null-checked, so calls made before
     * that do nothing.
     */
    private var presenter: LiveStreamPresenter? = null
    private var dialog: BaseDialog? = null

    override fun setViewDependency(viewDependency: LiveStreamPresenter?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() = dismissDialog()

    /**
     * Zero when the presenter, its control, the meeting service or its participant list is absent.
     */
    override val participantCount: Int get() = presenter?.control?.meetingService?.participants?.size ?: 0

    override val isLiveStarted: Boolean get() = presenter?.isLiveStarted() == true

    /** The entry names what a tap does: starts the live, or stops the one running. */
    override fun bindView(itemView: View?) {
        itemView?.findViewById<TextView>(R.id.function_name)?.setText(if (isLiveStarted) R.string.vc_function_live_stop else R.string.vc_function_live_start)
    }

    /** The host's tap on the entry asks the server to start or stop the live. */
    fun onLiveClick() {
        val presenter = presenter ?: return
        if (!presenter.isLiveSupported()) return
        // Raised before the request so the flag is already up while it is in flight; onLiveMeeting
        // and onJoinResult lower it.
        presenter.setRequesting(true)
        // Asks for the opposite of the current state: a started live sends false, and a stopped
        // one sends true.
        presenter.control.requestLive(!isLiveStarted)
    }

    override fun onLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData?) {
        presenter?.setRequesting(false)
        liveMeetingData?.let { showLiveMeeting(it) }
    }

    override fun showLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData) {
        presenter?.setLiving(liveMeetingData.isLiving)
        // With five participants a living push reports 5; once stopped the count drops to 0
        // whatever the participant number.
        presenter?.updateCount(if (liveMeetingData.isLiving) participantCount else 0)
        if (!liveMeetingData.isLiving) onLiveStopped()
    }

    override fun onLiveStopped() = dismissDialog()

    override fun onJoinResult(success: Boolean) {
        presenter?.setRequesting(false)
    }

    override fun getSearchResults(): List<SearchBaseInfo>? = null

    override fun onSearchItemSelected(searchBaseInfo: SearchBaseInfo, isSelected: Boolean?) {}

    override fun getLiveInfo(): CommentInterceptor? = null

    override fun showDialog(dialogInterface: BaseDialog?, activity: Activity?) {
        dialog = dialogInterface
        dialogInterface?.show(System.currentTimeMillis())
    }

    override fun hideLoading() {}

    override fun resetLiveState() {
        presenter?.setLiving(false)
    }

    /**
     * Null when the presenter chain or the audio state is absent; otherwise audio on gives false
     * and audio off gives true.
     */
    override fun isHostMuted(): Boolean? = presenter?.control?.meetingService?.isAudioOn?.not()

    override fun dismissDialog() {
        dialog?.dismiss()
        // Cleared so that a second dismiss, for example onLiveStopped followed by
        // onPresenterDestroy, finds nothing to close.
        dialog = null
    }

    override fun onMeetingUpgrade(upgradeType: VideoChat.Type?) {}

    override fun showLiveActionDialog(activity: Activity, data: MsgWithUrlInfo?, listener: SettingDialog.OnStatusChangedListener, action: Action): BaseDialog? = null

    override fun setLiveExtraInfo(extraInfo: LiveExtraInfo?) {}

    override fun setLiveInfo(liveInfo: LiveInfo?) {}
}
