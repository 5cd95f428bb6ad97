/*
 * Drives the reminder-time page inside the countdown dialog by binding views found under rootView.
 * Construction runs header setup, then wheel setup, then pad styling, in that order. Each
 * showMinutes call reads the entry count and starting index from CountdownViewDelegate and
 * rebuilds the wheel adapter. Tapping the header's back icon hides the page and passes the wheel's
 * current position to the listener, which stays null until setListener is called.
 */
package com.ss.android.vc.meeting.module.countdown

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.larksuite.component.universe_design.timepicker.impl.base.WheelView
import com.ss.android.lark.app.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.VCDeviceUtils
import meeting.events.MeetingSession
import theme.CallMeTipsUtils

class CountdownRemindView(
    private val mActivity: Activity?,
    private val meeting: MeetingSession,
    private val rootView: View?,
    private val mViewDelegate: CountdownViewDelegate
) {

    private var titleView: TextView? = null
    private var closeView: AppCompatImageView? = null
    private var wheelView: WheelView? = null
    /**
     * Entry count and starting position, both copied from the delegate on each showMinutes call.
     */
    private var remindMinutes = 0
    private var selectedIndex: Int = 0
    private var listener: AppLogDependency? = null

    init {
        initHeader()
        initWheelView()
        // updateStyle runs last so that its pad background replaces the one initWheelView set on
        // the wheel container.
        updateStyle()
    }

    fun updateStyle() {
        // Phones keep the default layout; only pads get the floating background, hidden dividers
        // and resized header.
        if (!VCDeviceUtils.isPad()) {
            return
        }
        val remindDivider = rootView?.findViewById<View>(R.id.countdown_remind_divider)
        val countdownDivider = rootView?.findViewById<View>(R.id.countdown_divider)
        remindDivider?.visibility = View.GONE
        countdownDivider?.visibility = View.GONE
        val headerContainer = rootView?.findViewById<View>(R.id.dialog_header)
        headerContainer?.setBackgroundColor(ColorUtils2.getColor(R.color.bg_float_base))
        rootView?.setBackgroundColor(ColorUtils2.getColor(R.color.bg_float_base))
        val wheelViewContainer = rootView?.findViewById<View>(R.id.countdown_remind_wheel_view_container)
        wheelViewContainer?.background = CallMeTipsUtils.getPadWheelContainerBackground()

        // The header counts as landscape when the screen is narrower than the pad dialog's default
        // width, which gives a 44dp header instead of 60dp.
        val isLandscape =
            VCDeviceUtils.getScreenWidth(mActivity) < ColorUtils2.getDimensionPixelSize(R.dimen.pad_dialog_default_width)
        headerContainer?.apply {
            val layoutParams = this.layoutParams
            layoutParams?.height = if (isLandscape) ColorUtils2.dp2px(44) else ColorUtils2.dp2px(60)
            this.layoutParams = layoutParams
        }
    }

    fun showMinutes() {
        rootView?.visibility = View.VISIBLE
        remindMinutes = mViewDelegate.getRemindMinutes()
        selectedIndex = mViewDelegate.getSelectedIndex()
        // A fresh adapter picks up a changed minute count, and the index is set afterwards so the
        // wheel already has items to select.
        val adapter = CountdownMinuteAdapter(remindMinutes)
        wheelView?.setAdapter(adapter)
        wheelView?.currentItem = selectedIndex
    }

    fun initHeader() {
        rootView?.findViewById<View>(R.id.countdown_remind_header)
        titleView = rootView?.findViewById(R.id.dialog_tv_title)
        titleView?.text = ColorUtils2.getString(R.string.View_G_CountdownTimeReminder)
        closeView = rootView?.findViewById(R.id.dialog_icon_close)
        closeView?.apply {
            setImageDrawable(ColorUtils2.getDrawable(R.drawable.ud_icon_left_outlined))
            background = CallMeTipsUtils.getIconButtonBackground()
            imageTintList = CallMeTipsUtils.getIconTintList()
            setOnClickListener {
                this@CountdownRemindView.rootView?.visibility = View.GONE
                this@CountdownRemindView.wheelView?.apply {
                    val currentItemPos = if (this.currentItem == 0) 0 else this.currentItem
                    // The listener receives the wheel index, not a minute value; if no listener is
                    // set, the selection is dropped.
                    this@CountdownRemindView.listener?.onMinutesSelected(currentItemPos)
                }
            }
        }
    }

    fun initWheelView() {
        wheelView = rootView?.findViewById(R.id.countdown_remind_minutes_wheel_view)
        val container = rootView?.findViewById<View>(R.id.countdown_remind_wheel_view_container)
        container?.background = CallMeTipsUtils.getWheelContainerBackground()
        wheelView?.apply {
            setDividerType(WheelView.DividerType.FILL)
            // Shows seven rows at a time and stops at both ends instead of wrapping around.
            setItemVisible(7)
            setCyclic(false)
        }
    }

    fun setListener(listener: AppLogDependency) {
        this.listener = listener
    }

    fun getListener(): AppLogDependency? {
        return listener
    }

    fun getWheelView(): WheelView? {
        return wheelView
    }

    fun getRootView(): View? {
        return rootView
    }
}
