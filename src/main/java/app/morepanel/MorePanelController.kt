/*
 * Opens and closes the more panel popup for one meeting and reports its visibility to PanelRepo.
 * The meeting is looked up once from meetingCreateId and may be null, in which case no popup is
 * created. show prebuilds a popup in a foreground task and creates the slide listener. showAt then
 * creates or refreshes the popup, attaches that listener and shows it at an anchor view, so show
 * should run first or the popup gets no listener.
 */
package app.morepanel

import android.app.Activity
import android.view.View
import com.ss.android.vc.meeting.basedialog.DialogSlideListener
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.meeting.module.foregroundservice.ForegroundTaskManager
import com.ss.android.vc.meeting.module.orientation.pad.PadUIStyle
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import functionclick.FunctionClickListener
import meetingmanager.MeetingManager
import padstyle.PadUIStyleManager
import panelstate.PanelState

class MorePanelController(
    private val activity: Activity,
    private val meetingCreateId: String,
    private val panelRepo: PanelRepo?,
    private val viewControl: BottomBarView,
    private val functionClickListener: FunctionClickListener?
) {
    private val meeting = MeetingManager.getMeeting(meetingCreateId)
    private var popup: MorePanelPopup? = null
    private var popupListener: DialogSlideListener? = null

    fun clearState() {
    }

    /**
     * After this, the next showAt builds a fresh popup instead of refreshing one.
     */
    fun dismissPopup() {
        hidePopupIfShowing()
        popup = null
    }

    fun show() {
        // In style C no popup is prebuilt; showAt builds one on demand.
        if (PadUIStyleManager.getCurrentStyle() !== PadUIStyle.C) {
            ForegroundTaskManager.getInstance().post(object : ForegroundTaskManager.Task {
                override fun onExecute(timeOut: Boolean, taskTime: Long) {
                    // The task can run later, so the activity and meeting are checked again here;
                    // any old popup is dismissed before it is replaced.
                    if (activity != null && !activity!!.isFinishing() && !activity!!.isDestroyed() && meeting != null && meeting.isActive()) {
                        dismissPopup()
                        //初始化更多面板
                        popup = MorePanelPopup(activity, meeting, viewControl)
                    }
                }

                override fun getTimeout(): Long {
                    return 1000
                }
            })
        }
        // Sliding counts as showing, so hide is the only event that clears isMorePanelShowing.
        popupListener = object : DialogSlideListener {
            override fun onHide() {
                panelRepo?.update(PanelState(isMorePanelShowing = false))
            }

            override fun onShow() {
                panelRepo?.update(PanelState(isMorePanelShowing = true))
            }

            override fun onSlide(baseHeight: Float, diffY: Float) {
                panelRepo?.update(PanelState(isMorePanelShowing = true))
            }
        }
    }

    fun isPopupShowing(): Boolean {
        return popup != null && popup!!.isShowing()
    }

    fun hidePopupIfShowing() {
        if (popup != null && popup!!.isShowing()) {
            popup!!.dismiss()
        }
    }

    fun dismissPopupIfShowing() {
        if (popup != null && popup!!.isShowing()) {
            popup!!.dismiss()
        }
    }

    fun showAt(view: View?) {
        if (view == null) {
            return
        }
        // An existing popup is refreshed and reused. A missing one is built only when the meeting
        // exists; otherwise nothing is shown.
        if (popup == null) {
            popup = if (meeting != null) MorePanelPopup(activity, meeting, viewControl) else null
        } else {
            popup!!.refresh()
        }
        if (popup != null) {
            popup!!.slideListener = popupListener
            popup!!.show(view)
        }
    }

    companion object
}
