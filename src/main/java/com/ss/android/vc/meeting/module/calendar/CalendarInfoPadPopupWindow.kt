/*
 * Shows meeting calendar details in a tablet popup anchored to a view, with a fixed 418dp width
 * and wrap-content height. createContentView builds a CalendarInfoViewHolder and keeps both the
 * holder and its view. When the holder reports a finished load, show is called again so the window
 * re-measures, but only if it is already visible. Every show through this class waits 200ms and
 * runs only if the activity is still available. setContentHeight is the exception: it calls the
 * base show at once. Dismissal is passed on to the holder.
 */
package com.ss.android.vc.meeting.module.calendar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.ThreadUtils2
import com.ss.android.vc.meeting.basedialog.MeetingBasePadPopupWindow
import com.ss.android.vc.meeting.module.base.FoldingScreen
import meeting.details.MeetingDetailsContract
import uistyle.ViewStyleUtils
import vclog.VcLogger

class CalendarInfoPadPopupWindow(
    activity: Activity,
    anchor: View,
    viewControl: MeetingDetailsContract,
    viewDependency: MeetingDetailsContract.MeetingDetailsView
) : MeetingBasePadPopupWindow<MeetingDetailsContract, MeetingDetailsContract.MeetingDetailsView>(
    activity, anchor, viewControl, viewDependency
) {
    private val tag: String = "CalendarInfoPadPopupWindow"
    private var viewHolder: CalendarInfoViewHolder? = null
    private var contentView: View? = null

    fun getViewHolder(): CalendarInfoViewHolder? = viewHolder

    /**
     * Only acts when the height differs from the base class's stored height. It writes the layout
     * params back so the view re-lays out, then calls the base show directly, skipping the 200ms
     * delay in this class's show.
     */
    fun setContentHeight(height: Int) {
        if (mContentViewHeight != height) {
            mContentView?.layoutParams?.apply {
                this.height = height
                mContentView?.layoutParams = this
            }
            super.show()
        }
    }

    override fun createContentView(): View? {
        // Returns null, and builds no holder, when the activity is null or unavailable.
        return mActivity?.takeIf { ColorUtils2.isActivityAvailable(it) }?.let {
            setPopOrientation(MeetingBasePadPopupWindow.PopUpOrientation.VERTICAL)
            CalendarInfoViewHolder(it, mViewDependency, this).apply {
                viewHolder = this
                setOnLoadSuccessListener(object : OnLoadSuccessListener {
                    override fun onLoadSuccess() {
                        // Re-showing only when the window is already up keeps a background load
                        // from opening the popup by itself.
                        if (this@CalendarInfoPadPopupWindow.isWindowShowing()) {
                            ThreadUtils2.runOnUiThread(Runnable { this@CalendarInfoPadPopupWindow.show() })
                        }
                    }
                })
            }
            contentView = viewHolder?.getView()
            // This width is the same 418dp that getContentMaxWidth reports.
            contentView?.layoutParams = FrameLayout.LayoutParams(
                ColorUtils2.dp2px(418),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            contentView?.background = ViewStyleUtils.getPadPopupBackground()
            contentView
        }
    }

    override fun onOrientationChanged(isLandscape: Boolean) {}

    override fun getContentMaxWidth(): Int = ColorUtils2.dp2px(418)

    /**
     * The timestamp is ignored; this takes the same delayed path as show.
     */
    override fun showWithTimestamp(startTimeStamp: Long) {
        show()
    }

    override fun getPreferredScreen(): FoldingScreen = FoldingScreen.Control

    override fun show() {
        VcLogger.info(tag, "[show]", "show")
        // The activity is checked again when the delayed task runs, because it may have become
        // unavailable during the 200ms wait.
        ThreadUtils2.postDelayed(Runnable {
            if (ColorUtils2.isActivityAvailable(mActivity)) {
                super@CalendarInfoPadPopupWindow.show()
            }
        }, 200L)
    }

    override fun onDismissPopup() {
        viewHolder?.onDismiss()
    }

    interface OnLoadSuccessListener {
        fun onLoadSuccess()
    }
}
