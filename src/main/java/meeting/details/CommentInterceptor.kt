/*
 * The panel is built lazily on the first expand as the container's first child; after that, expand
 * and collapse only toggle its visibility. Each refresh rebuilds the text rows from the view
 * dependency, so the dependency must be set before expanding, or the rows are not filled.
 * Expanding also reopens the pad calendar popup, and collapsing dismisses it. Presenter
 * destruction removes the panel, so the next expand builds a new one.
 */
package meeting.details

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.meeting.module.calendar.CalendarInfoPadPopupWindow
import com.ss.android.vc.meeting.module.mvp.ViewControl

/**
 * The meeting details panel under the top bar: the topic, the meeting number, the password and the
 * owner. It shows when the details expand, hides when they collapse, and reads the details anew on
 * each update. On a pad, the meeting's calendar event pops up under them. The view dependency is the
 * details presenter.
 */
class CommentInterceptor(private val container: ViewGroup?) :
    ViewControl<MeetingDetailsContract.MeetingDetailsView>, MeetingDetailsContract {
    private var viewDependency: MeetingDetailsContract.MeetingDetailsView? = null
    private var panel: LinearLayout? = null
    private var calendarPopup: CalendarInfoPadPopupWindow? = null

    override fun setViewDependency(viewDependency: MeetingDetailsContract.MeetingDetailsView?) {
        this.viewDependency = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() {
        calendarPopup?.dismiss()
        // The panel is both removed and nulled so that a later expandDetails builds and adds a
        // fresh panel.
        panel?.let { container?.removeView(it) }
        panel = null
    }

    /**
     * This is false both while the panel is hidden and before it has ever been built.
     */
    fun isExpanded(): Boolean = panel?.visibility == View.VISIBLE

    fun refreshDetails() {
        val panel = panel ?: return
        val details = viewDependency ?: return
        val res = panel.resources
        // listOfNotNull drops every missing detail, so a null topic, an empty password or an
        // absent owner leaves no row, and the rows keep this order.
        val lines = listOfNotNull(
            details.getVideoChat()?.videoChatSettings?.topic,
            details.getMeetingNumber()?.let { res.getString(R.string.vc_details_number, it) },
            details.getMeetingPassword()?.takeIf { it.isNotEmpty() }?.let { res.getString(R.string.vc_details_password, it) },
            details.getMeetingOwner()?.let { res.getString(R.string.vc_details_owner, it.userId) }
        )
        // Old rows are removed first so that repeated refreshes replace the rows and do not stack
        // duplicates.
        panel.removeAllViews()
        lines.forEach { panel.addView(TextView(panel.context).apply { text = it }) }
    }

    fun expandDetails() {
        val parent = container ?: return
        val view = panel ?: LinearLayout(parent.context).apply {
            id = R.id.vc_meeting_details
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            // Index 0 places the panel above the container's other children.
            parent.addView(this, 0)
            panel = this
        }
        view.visibility = View.VISIBLE
        refreshDetails()
        showCalendarInfo(view)
    }

    private fun showCalendarInfo(anchor: View) {
        val details = viewDependency ?: return
        val activity = ColorUtils2.findActivity(anchor.context) ?: return
        // The popup opens only on a pad and only when the meeting has calendar info; any earlier
        // popup is dismissed first, so at most one stays open.
        if (!VCDeviceUtils.isPad() || details.getCalendarInfo() == null) return
        calendarPopup?.dismiss()
        calendarPopup = CalendarInfoPadPopupWindow(activity, anchor, this, details).also { it.show() }
    }

    fun collapseDetails() {
        panel?.visibility = View.GONE
        calendarPopup?.dismiss()
    }
}
