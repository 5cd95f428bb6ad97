package livestream

import android.app.Activity
import android.view.View

import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.livestream.LiveExtraInfo
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

import comment.CommentInterceptor

import meeting.events.MeetingEventListener

import com.ss.android.vc.meeting.basedialog.BaseDialog

/**
 * View contract for live streaming. It also receives meeting events through MeetingEventListener.
 */
interface LiveStreamView : MvpBaseView, MeetingEventListener {
    /**
     * Callbacks for the presenter side. Several of them match view methods, such as onJoinResult,
     * showDialog and bindView.
     */
    interface LiveStreamViewListener : MvpListener, MeetingEventListener {
        fun hideLoading()
        fun showDialog(dialogInterface: BaseDialog, activity: Activity)
        fun bindView(itemView: View)
        override fun onLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData?)
        fun onJoinResult(success: Boolean)
        fun onLiveStopped()
        fun setLiveInfo(liveInfo: CommentInterceptor)
        fun dismissDialog()
        fun setLiveExtraInfo(liveExtraInfo: LiveExtraInfo)
        fun setLiving(living: Boolean)
        /**
         * Nullable, so callers must handle null separately from true and false.
         */
        fun isLiveEnabled(): Boolean?
        fun updateCount(count: Int)
        fun showLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData)
    }

    val participantCount: Int
    fun onJoinResult(success: Boolean)
    /**
     * Null and an empty list are distinct results, so callers check for both.
     */
    fun getSearchResults(): List<SearchBaseInfo>?
    override fun onLiveMeeting(liveMeetingData: InMeetingData.LiveMeetingData?)
    /**
     * isSelected may be null, so callers must not treat null as false.
     */
    fun onSearchItemSelected(searchBaseInfo: SearchBaseInfo, isSelected: Boolean?)
    fun getLiveInfo(): CommentInterceptor?
    fun showDialog(dialogInterface: BaseDialog, activity: Activity)
    fun bindView(itemView: View)
    val isLiveStarted: Boolean
    fun hideLoading()
}
