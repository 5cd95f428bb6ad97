/*
 * Builds the whiteboard page lazily from the host activity: a mode button above a render surface.
 * Visibility changes go to the page and, through the presenter, to the control's flag. Detaching
 * drops every view, so the next getWhiteBoardView builds a fresh page. Mode changes arrive from
 * the presenter through setViewMode, which keeps the surface and the button label in step.
 * Orientation changes only the surface height.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.wb.adapter.view.WbRenderView
import share.ShareTarget
import viewhost.MeetingViewHost

/**
 * The shared whiteboard's page: its drawing surface under a button that switches between drawing
 * and view mode. A back press while drawing goes back to view mode.
 */
class WhiteboardViewControl(private val meetingViewHost: MeetingViewHost) :
    ViewControl<WhiteboardPresenter>, WhiteboardPageView, CalcScrollPosConf {

    /**
     * Set by MvpPresenter.create() and cleared on destroy; each use here is null-safe, so calls
     * after destroy do nothing.
     */
    private var presenter: WhiteboardPresenter? = null
    /**
     * Null until first built and again after detach; the render view and the button are set and
     * cleared along with it.
     */
    private var page: LinearLayout? = null
    private var renderView: WbRenderView? = null
    private var modeButton: TextView? = null

    override fun setViewDependency(viewDependency: WhiteboardPresenter?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() = onWhiteboardDetached()

    /** The page, made on first use. */
    override fun getWhiteBoardView(): View? {
        page?.let { return it }
        // With no activity, no page is built and null is returned; a later call tries again.
        val context = meetingViewHost.activity ?: return null
        val render = WbRenderView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ColorUtils2.dpToPx(200))
            // Starts in view mode unless the presenter says it is drawing; with no presenter, `!=
            // false` makes it view mode.
            isViewMode = presenter?.isViewModeOn() != false
        }
        val button = TextView(context).apply {
            setOnClickListener { presenter?.toggleViewMode() }
        }
        renderView = render
        modeButton = button
        page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(button)
            addView(render)
        }
        // Brings the button label in line with the surface's starting mode.
        setViewMode(render.isViewMode)
        return page
    }

    fun setViewMode(isViewMode: Boolean) {
        renderView?.isViewMode = isViewMode
        // Shows the draw string in view mode and the view string while drawing.
        modeButton?.setText(if (isViewMode) R.string.vc_whiteboard_draw else R.string.vc_whiteboard_view)
    }

    fun clearBoard() {
        renderView?.clear()
    }

    override fun getWhiteboardPresenter(): ShareTarget? = presenter

    override fun setWhiteboardVisible(visible: Boolean) {
        // Before the page is built, this step does nothing and only the control's flag below
        // changes.
        page?.visibility = if (visible) View.VISIBLE else View.GONE
        presenter?.setWhiteboardVisible(visible)
    }

    /**
     * False while no page is built.
     */
    override fun isWhiteboardShown(): Boolean = page?.visibility == View.VISIBLE

    override fun onWhiteboardAttached() = setWhiteboardVisible(true)

    override fun onWhiteboardClosed() {
        // The strokes are cleared before the page is hidden, so a board loaded later starts blank.
        clearBoard()
        setWhiteboardVisible(false)
    }

    override fun onWhiteboardDetached() {
        (page?.parent as? ViewGroup)?.removeView(page)
        page = null
        renderView = null
        modeButton = null
    }

    override fun onBackPressed(): Boolean {
        // In view mode, or with no presenter, it returns false and leaves the press to others.
        // While drawing, it switches to view mode and consumes the press.
        if (presenter?.isViewModeOn() != false) return false
        presenter?.toggleViewMode()
        return true
    }

    /** The board does not change with how the self hears the meeting. */
    override fun setAudioMode(mode: Int) {}

    override fun setImmersedHeight(height: ImmersedHeight?) {}

    override fun onOrientation(isLandscape: Boolean, isRotate: Boolean) {
        // 160 dp on its side and 200 dp upright, the same 200 dp first set in getWhiteBoardView;
        // isRotate is not used, and before the page exists nothing changes.
        renderView?.layoutParams?.height = ColorUtils2.dpToPx(if (isLandscape) 160 else 200)
        renderView?.requestLayout()
    }

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) {}

    override fun onLayoutNonImmersed() {}
}
