package com.larksuite.component.universe_design.timepicker.impl.base

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A picker wheel: its adapter's items, one of them current, on the platform's number picker, which
 * draws its selection dividers across its width and shows three rows.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    enum class DividerType { FILL, WRAP }

    /** The item at the wheel's selection line, by position. */
    var currentItem: Int
        get() = value
        set(position) { value = position }

    fun setAdapter(adapter: WheelAdapter<*>) {
        displayedValues = null
        minValue = 0
        maxValue = maxOf(0, adapter.getCount() - 1)
        displayedValues = if (adapter.getCount() > 0) Array(adapter.getCount()) { adapter.getItem(it).toString() } else null
    }

    /** Whether scrolling past the last item wraps around to the first. */
    fun setCyclic(cyclic: Boolean) {
        wrapSelectorWheel = cyclic
    }

    /** The platform's dividers always fill the wheel's width. */
    fun setDividerType(type: DividerType) {}

    /** The platform's wheel shows three rows, whatever is asked. */
    fun setItemVisible(count: Int) {}
}
