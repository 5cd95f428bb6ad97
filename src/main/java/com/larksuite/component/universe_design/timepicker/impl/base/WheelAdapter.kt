package com.larksuite.component.universe_design.timepicker.impl.base

/**
 * The items of a picker wheel.
 */
interface WheelAdapter<T> {
    fun getCount(): Int

    fun getItem(position: Int): T

    fun indexOf(o: T): Int
}
