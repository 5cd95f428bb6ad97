package com.ss.android.vc.meeting.basedialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A pad's popup over the meeting screen, tied to an anchor view: below it (vertical) or beside it
 * (horizontal), as wide as its content may be and as high as its content. The popup makes its
 * content when it first shows; showing it while it shows lays it out anew.
 */
abstract class MeetingBasePadPopupWindow<V, D>(
    activity: Activity,
    private val anchor: View,
    protected val mViewControl: V,
    protected val mViewDependency: D
) {
    enum class PopUpOrientation { VERTICAL, HORIZONTAL }

    protected val mActivity: Activity? = activity
    protected var mContentView: View? = null
    protected var mContentViewHeight = 0
    private var orientation = PopUpOrientation.VERTICAL
    private var popup: PopupWindow? = null

    protected abstract fun createContentView(): View?

    abstract fun onOrientationChanged(isLandscape: Boolean)

    abstract fun getContentMaxWidth(): Int

    abstract fun showWithTimestamp(startTimeStamp: Long)

    abstract fun getPreferredScreen(): com.ss.android.vc.meeting.module.base.FoldingScreen

    protected open fun onDismissPopup() {}

    fun setPopOrientation(orientation: PopUpOrientation) {
        this.orientation = orientation
    }

    fun isWindowShowing(): Boolean = popup?.isShowing == true

    open fun show() {
        val content = mContentView ?: createContentView()?.also { mContentView = it } ?: return
        mContentViewHeight = content.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val window = popup ?: PopupWindow(content, getContentMaxWidth(), mContentViewHeight, true).apply {
            setOnDismissListener {
                popup = null
                onDismissPopup()
            }
            popup = this
        }
        when {
            window.isShowing -> window.update(anchor, getContentMaxWidth(), mContentViewHeight)
            orientation == PopUpOrientation.VERTICAL -> window.showAsDropDown(anchor)
            else -> window.showAsDropDown(anchor, anchor.width, -anchor.height)
        }
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
