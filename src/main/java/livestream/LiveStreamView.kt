/*
 * Declares the live streaming view contract together with a nested listener. Many members appear
 * in both with matching signatures: loading, dialogs, view binding, meeting, join and stop events,
 * and live info. This lets an implementation forward those calls from one to the other. Beyond
 * these, the view adds search results and selection, a participant count, a started flag, a reset,
 * a mute query and the live action dialog.
 */
package livestream

import android.app.Activity
import android.view.View

import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.request.VideoChatLiveActionEntityRequest.Action
import com.ss.android.vc.meeting.module.setting.settingdialog.SettingDialog
import com.ss.android.vc.entity.livestream.LiveExtraInfo
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

import comment.CommentInterceptor

import liveinfo.LiveInfo
import liveinfo.MsgWithUrlInfo

import com.ss.android.vc.meeting.basedialog.BaseDialog

/**
 * View contract for live streaming.
 */
interface LiveStreamView : MvpBaseView {
    /**
     * setLiving, isLiveEnabled and updateCount are declared only on the listener, not on the view.
     */
    interface LiveStreamViewListener : MvpListener {
        fun hideLoading()
        fun showDialog(dialogInterface: BaseDialog?, activity: Activity?)
        fun bindView(itemView: View?)
        fun onLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData?)
        fun onMeetingUpgrade(upgradeType: VideoChat.Type?)
        fun onJoinResult(success: Boolean)
        fun onLiveStopped()
        fun setLiveInfo(liveInfo: LiveInfo?)
        fun dismissDialog()
        fun setLiveExtraInfo(liveExtraInfo: LiveExtraInfo?)
        fun setLiving(living: Boolean)
        fun isLiveEnabled(): Boolean?
        fun updateCount(count: Int)
        /**
         * Unlike onLiveMeeting, this takes non-null data, so callers must check for null before
         * calling it.
         */
        fun showLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData)
    }

    /**
     * A read-only property, so implementations provide only a getter.
     */
    val participantCount: Int
    fun onJoinResult(success: Boolean)
    fun getSearchResults(): List<SearchBaseInfo>?
    fun onLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData?)
    /**
     * isSelected is nullable, so a selection event may carry no selected state.
     */
    fun onSearchItemSelected(searchBaseInfo: SearchBaseInfo, isSelected: Boolean?)
    /**
     * Returns a CommentInterceptor, not the LiveInfo type that setLiveInfo takes, so the two are
     * not a matching getter and setter.
     */
    fun getLiveInfo(): CommentInterceptor?
    fun showDialog(dialogInterface: BaseDialog?, activity: Activity?)
    fun bindView(itemView: View?)
    val isLiveStarted: Boolean
    fun hideLoading()
    fun resetLiveState()
    fun isHostMuted(): Boolean?
    fun dismissDialog()
    fun showLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData)
    fun onLiveStopped()
    fun onMeetingUpgrade(upgradeType: VideoChat.Type?)
    /**
     * Takes the same parameter types, in the same order, as
     * HostLiveViewListener.showLiveActionDialog.
     */
    fun showLiveActionDialog(activity: Activity, data: MsgWithUrlInfo?, listener: SettingDialog.OnStatusChangedListener, action: Action): BaseDialog?
    fun setLiveExtraInfo(extraInfo: LiveExtraInfo?)
    fun setLiveInfo(liveInfo: LiveInfo?)
}
