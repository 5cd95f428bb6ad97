/*
 * Builds the phone's top bar from one layout and binds its left, center and right parts to the
 * fields of BaseTopBarView. When the title or a tag changes, the shortened views are restored, and
 * a shortening pass after layout works through the hide modes. applyHideMode turns each mode into
 * one shortening step, judged against the free width from getTitleLayoutWidth. The pass ends at
 * SHOW_ACTION_MORE, which marks that mode done and shows the more button; onResetLayout marks it
 * pending again and asks for a new layout. Immersed layouts hide the whole bar, and non-immersed
 * ones show it.
 */
package com.ss.android.vc.meeting.module.topbar.topbarview

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl.TitleHideMode
import topbarwidget.NetworkSignalHelper
import topbarwidget.TimeLabelHelper
import topbarwidget.TimeLimitHelper

/**
 * The phone's top bar: share toggle on the left; title, tags and time in the middle, shortened step
 * by step while they don't fit; network signal and the more button on the right.
 */
class MobileTopBarView(
    containerView: View?,
    activity: Activity?,
    viewControl: TopBarViewControl,
    viewDependency: TopBarPresenter.TopBarContext?
) : BaseTopBarView(containerView, activity, viewControl, viewDependency) {

    override fun inflateView(container: ViewGroup?) {
        // The context comes from the container, else from the activity. With neither, contentView
        // stays unset and setupViews later returns at once.
        val context = container?.context ?: activity ?: return
        // The bar is not attached here (attachToRoot is false), so the caller places contentView
        // itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.vc_top_bar, container, false)
    }

    override fun setupViews() {
        val root = contentView ?: return
        leftContainer = root.findViewById(R.id.vc_top_bar_left)
        centerContainer = root.findViewById(R.id.vc_top_bar_center)
        rightContainer = root.findViewById(R.id.vc_top_bar_right)
        toggleImageView = root.findViewById(R.id.vc_top_bar_toggle)
        titleTextView = root.findViewById(R.id.vc_top_bar_title)
        rehearsalTagView = root.findViewById(R.id.vc_top_bar_rehearsal)
        kaTagView = root.findViewById(R.id.vc_top_bar_ka)
        externalTagView = root.findViewById(R.id.vc_top_bar_external)
        timeTextView = root.findViewById(R.id.vc_top_bar_time)
        actionMoreView = root.findViewById(R.id.vc_top_bar_more)
        secondaryIconView = root.findViewById(R.id.vc_top_bar_secondary)
        networkIconContainer = root.findViewById(R.id.vc_top_bar_network)
        // The helpers wrap views from the same layout, so they exist only after a successful
        // inflate.
        networkSignalHelper = NetworkSignalHelper(root.findViewById(R.id.vc_top_bar_signal))
        timeLimitHelper = TimeLimitHelper(root.findViewById<TextView>(R.id.vc_top_bar_time_limit))
        timeLabelHelper = TimeLabelHelper(root.findViewById<TextView>(R.id.vc_top_bar_time_label))
        // A tap opens the top bar panel through viewDependency; with no dependency set, the tap
        // does nothing.
        actionMoreView?.setOnClickListener { viewDependency?.showTopBarPanel() }
        // initView runs last, after every field above is bound.
        initView()
    }

    override fun getTopBarView(): View? = contentView

    override fun getTitleView(): View? = titleTextView

    override fun showTopBar() {
        contentView?.visibility = View.VISIBLE
    }

    override fun hideTopBar() {
        contentView?.visibility = View.GONE
    }

    override fun setTopBarVisible(show: Boolean) = if (show) showTopBar() else hideTopBar()

    override fun clearTitle() = setTitle("")

    override fun hideMoreButton() {
        actionMoreView?.visibility = View.GONE
    }

    override fun showMoreButton() {
        actionMoreView?.visibility = View.VISIBLE
    }

    /** After a tag or the title changes, the widths are restored and shortened again if they don't fit. */
    override fun showRecordingStatus() {
        resetShortenedViews()
        shortenAfterLayout(TitleHideMode.SHORTEN_TITLE_TEXT)
    }

    override fun resetView() = resetShortenedViews()

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) = hideTopBar()

    override fun onLayoutNonImmersed() = showTopBar()

    /**
     * Each of these min widths is 0 when its view was not found in the layout.
     */
    override fun getExternalTagMinWidth(): Int = externalTagView?.minWidth ?: 0

    override fun getKATagMinWidth(): Int = kaTagView?.minWidth ?: 0

    override fun getRehearsalMinWidth(): Int = rehearsalTagView?.minWidth ?: 0

    override fun getTitleMinWidth(): Int = titleTextView?.minWidth ?: 0

    /** The room left in the middle: negative while the title, tags and time don't fit. */
    override fun getTitleLayoutWidth(): Int {
        val center = centerContainer ?: return 0
        var used = 0
        for (i in 0 until center.childCount) {
            val child = center.getChildAt(i)
            // Only GONE children are left out; INVISIBLE ones still count with their measured
            // width.
            if (child.visibility != View.GONE) used += child.measuredWidth
        }
        // For example, a 400 px center with 16 px padding on each side and children of 200 and 180
        // px leaves 400 - 32 - 380 = -12, so the title still doesn't fit.
        return center.width - center.paddingLeft - center.paddingRight - used
    }

    override fun applyHideMode(hideMode: TitleHideMode) {
        when (hideMode) {
            TitleHideMode.SHORTEN_TITLE_TEXT -> shortenTitleText()
            TitleHideMode.SHORTEN_REHEARSAL_TAG -> shortenRehearsalTag()
            TitleHideMode.SHORTEN_KA_TAG -> shortenKATag()
            TitleHideMode.SHORTEN_EXTERNAL_TAG -> shortenExternalTag()
            TitleHideMode.SHOW_ACTION_MORE -> finishShortening()
        }
    }

    /** Nothing more can be shortened: the more button stays reachable. */
    override fun finishShortening() {
        // Marks the last hide mode as done in hideModeStates; onResetLayout sets it back to true.
        hideModeStates[TitleHideMode.SHOW_ACTION_MORE] = false
        showMoreButton()
    }

    override fun onResetLayout() {
        // Marks the more-button step as pending again and asks for a new layout, so shortening can
        // start over from the first mode.
        hideModeStates[TitleHideMode.SHOW_ACTION_MORE] = true
        contentView?.requestLayout()
    }
}
