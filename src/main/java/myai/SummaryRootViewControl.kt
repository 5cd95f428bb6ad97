/*
 * The view surface of the summary panel: adding, removing, showing and hiding the content view,
 * panel height, a loading state and release. The nested SummaryMeetingControl joins the router
 * queries with access to the current VideoChat.
 */
package myai

import android.view.View
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2

interface SummaryRootViewControl : MvpBaseView2 {
    fun getContentView(): View?

    fun addContentView(contentView: View)

    fun removeContentView(contentView: View)

    fun showContent()

    fun hideContent()

    fun setPanelHeight(height: Int)

    fun showLoading()

    fun releaseView()

    interface SummaryMeetingControl : MeetingMvpView, SummaryRouterContract {
        val videoChat: VideoChat?
    }
}
