/*
 * A fullscreen, non-animated dialog that shows local share content. It builds a
 * ShareContentPresenter as its content view and forwards mode switches, orientation, share
 * enabling and refresh to it. It also tells the optional delegate to close the page or change the
 * background color. Both dismiss and back press end in the delegate's onClose.
 */
package com.ss.android.vc.meeting.module.sharebox

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.fullscreen.FullscreenDialog
import com.ss.android.vc.meeting.module.bottombar.BottomBarView2

class ShareBoxDialog(activity: Activity, rootView: FrameLayout,
                     private val source: String, private val view: ShareBoxView,
                     private val dependency: ShareBoxDelegate?) :
        FullscreenDialog<BottomBarView2, BottomBarView2.BottomBarFullView>(activity, rootView, false, null, null), ShareBoxDialogView {

    /**
     * Assigned in createContentView; until then, every forwarding call on it does nothing.
     */
    private var contentPresenter: ShareContentPresenter? = null

    init {
        setupView(activity)
    }

    override fun dismiss() {
        super.dismiss()
        // super.dismiss runs first, so the dialog is already gone when the host is asked to close.
        dependency?.onClose()
    }

    override fun switchToFloatMode() {
        contentPresenter?.onSwitchToFloat()
        // Each mode pairs a presenter switch with a background color: float uses bg_float_base and
        // body uses bg_body.
        dependency?.updateBackgroundColor(R.color.bg_float_base)
    }

    override fun switchToBodyMode() {
        contentPresenter?.onSwitchToBody()
        dependency?.updateBackgroundColor(R.color.bg_body)
    }

    override fun onBackPressed(): Boolean {
        dependency?.onClose()
        // Returning true consumes the back press, so closing happens only through the delegate.
        return true
    }

    override fun refresh() {
        contentPresenter?.refreshContent()
    }

    override fun show() {
        this.setAnimated(false)
        // Animation is turned off and the float background is applied before showing, the same
        // color that switchToFloatMode sets.
        dependency?.updateBackgroundColor(R.color.bg_float_base)
        super.show()
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        contentPresenter?.setLandscape(isLandscape)
    }

    override fun setShareEnabled(enable: Boolean) {
        contentPresenter?.setShareEnabled(enable)
    }

    override fun onShowAt(startTimeStamp: Long) {
        super.onShowAt(startTimeStamp)
        show()
    }

    override fun createContentView(activity: Activity): View {
        // The presenter receives this dialog and the share box view, and its content view becomes
        // the dialog body.
        contentPresenter = ShareContentPresenter(activity, null, null, this, view)
        return contentPresenter!!.getContentView()
    }

    override fun getName(): String {
        return "local_share_content"
    }

    override fun isOutsideDismissible(): Boolean {
        // Touches outside the dialog never dismiss it.
        return false
    }

    companion object
}
