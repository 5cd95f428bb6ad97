/*
 * Feeds a wheel picker with minute labels whose count comes from the constructor: position 0 and
 * any out-of-range position show the "none" text, and every other position shows "N <unit>".
 */
package com.ss.android.vc.meeting.module.countdown

import android.text.TextUtils
import com.larksuite.component.universe_design.timepicker.impl.base.WheelAdapter
import com.ss.android.lark.app.R
import com.ss.android.vc.common.utils.ColorUtils2

class CountdownMinuteAdapter(private var minutes: Int) : WheelAdapter<String> {

    private val noneText: String = ColorUtils2.getString(R.string.View_VM_None)
    private val minuteUnit: String = ColorUtils2.getString(R.string.View_G_MinuteUnit)

    override fun getCount(): Int {
        // Negative counts clamp to zero, which leaves the wheel empty; for example, minutes = 5
        // gives None and then 1 to 4 minutes.
        return if (minutes >= 0) minutes else 0
    }

    override fun getItem(position: Int): String {
        return if (position in 1 until getCount()) "$position $minuteUnit" else noneText
    }

    // Falls back to the first item when no entry matches.
    override fun indexOf(o: String): Int {
        for (i in 0 until getCount()) {
            if (TextUtils.equals(o, "$i $minuteUnit")) {
                return i
            }
        }
        return 0
    }
}
