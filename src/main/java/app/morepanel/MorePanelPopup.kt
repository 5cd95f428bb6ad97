/*
 * Builds the panel's content once, at construction: the controller fills the inflated layout and,
 * when it asks to close, dismisses the popup. show and dismiss drive the popup, and the slide
 * listener hears onShow from show and onHide from the popup's own dismiss callback.
 */
package app.morepanel

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.DialogSlideListener
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import meeting.events.MeetingSession

/**
 * The pad's more panel: the bottom bar's function items in a popup above the anchor.
 */
class MorePanelPopup(private val activity: Activity, meeting: MeetingSession, viewControl: BottomBarView) {
    private val content: View = LayoutInflater.from(activity).inflate(R.layout.vc_more_pop_window, null)
    private val controller = MorePopWindowController(activity, meeting, viewControl)
    private val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    /** Told when the popup shows and when it is dismissed, however that happens. */
    var slideListener: DialogSlideListener? = null

    init {
        controller.show(content, true, object : MorePopWindowController.DismissListener {
            override fun onDismiss() = dismiss()
        })
        popup.setOnDismissListener { slideListener?.onHide() }
    }

    fun isShowing(): Boolean = popup.isShowing

    fun refresh() = controller.refreshItems()

    fun show(anchor: View) {
        // Places the popup at the bottom end of the anchor's window, raised by the anchor's
        // height; the anchor serves only for its window.
        popup.showAtLocation(anchor, Gravity.BOTTOM or Gravity.END, 0, anchor.height)
        slideListener?.onShow()
    }

    fun dismiss() = popup.dismiss()
}
