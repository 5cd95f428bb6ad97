/*
 * Supplies the meeting details UI with views and styling from the root control, and switches on
 * whether the view-mode control reports webinar-live. In that mode the top bar comes from the
 * webinar-live top bar, and the mask, mask colour, background colour resource and background
 * drawable are set. Otherwise the regular top bar is used and those four styling getters return
 * null. The remaining methods forward to the floating window, view-mode control and AI control
 * with safe calls.
 */
package meeting.details

import meetingmenu.MeetingMenuState

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter

import tips.CallMeTipsUtils

class MeetingDetailsViewControl(rootControl: RootControl, rootViewControl: VCRootViewControl) :
        BaseRouter(rootControl, rootViewControl), MeetingViewControlHost {

    override fun getTopBarView(): View? {
        // Only an explicit true picks the webinar bar, so a missing view-mode control counts as
        // not webinar-live; either top bar may itself be null.
        return if (rootControl.getViewModeControl()?.isWebinarLive() == true) {
            rootControl.getWebinarLiveTopBar()?.getTopBarView()
        } else {
            rootControl.getTopBar()?.getTopBarView()
        }
    }

    override fun showFloatingWindow(activity: Activity, delayTime: Long): Boolean? {
        // Null when there is no floating window, otherwise whatever show returns for the given
        // delay.
        return rootControl.getFloatingWindow()?.show(activity, delayTime)
    }

    override fun getMaskDrawable(): Drawable? {
        return if (rootControl.getViewModeControl()?.isWebinarLive() == true) {
            ColorUtils2.getDrawable(R.color.vctoken_meeting_fill_mask)
        } else {
            null
        }
    }

    override fun isAvailable(): Boolean? {
        // Declared nullable but never returns null: a missing view-mode control, or any answer
        // other than true, gives false.
        return rootControl.getViewModeControl()?.isAvailable() == true
    }

    override fun isHostControl(): Boolean {
        // Defaults to false when the view-mode control is missing.
        return rootControl.getViewModeControl()?.isHostControl() ?: false
    }

    override fun getMaskColor(): Int? {
        return if (rootControl.getViewModeControl()?.isWebinarLive() == true) {
            ColorUtils2.getColor(R.color.bg_float)
        } else {
            null
        }
    }

    override fun getBackgroundColorRes(): Int? {
        // Returns the resource id itself, while getMaskColor returns ColorUtils2.getColor of the
        // same resource.
        return if (rootControl.getViewModeControl()?.isWebinarLive() == true) {
            R.color.bg_float
        } else {
            null
        }
    }

    override fun getBackgroundDrawable(): Drawable? {
        return if (rootControl.getViewModeControl()?.isWebinarLive() == true) {
            CallMeTipsUtils.createBackgroundDrawable()
        } else {
            null
        }
    }

    override fun getMyAiCard(): MeetingMenuState? {
        return rootControl.getMyAiControl()?.getAIUsageRecord()
    }

    override fun refreshTopBar() {
        // The two bars refresh through different calls: refreshTopBar on the webinar-live bar,
        // updateLayoutState on the regular one.
        if (rootControl.getViewModeControl()?.isWebinarLive() == true) {
            rootControl.getWebinarLiveTopBar()?.refreshTopBar()
        } else {
            rootControl.getTopBar()?.updateLayoutState()
        }
    }
}
