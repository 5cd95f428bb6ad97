package com.ss.android.lark.biz.core.api

/**
 * Hears the main screen's drawer open and close, and the actions sent to it.
 */
interface IMainDrawerListener {
    fun onDrawerStateChanged(isOpen: Boolean)

    fun onAction(action: Action) {}

    enum class Action(private val value: Int) {
        ACTION_CLICK_FEED_GROUP_ENTRY(1),
        ACTION_CLICK_TODO_CONTAINER_ENTRY(2);

        fun getValue(): Int = value

        companion object {
            fun fromValue(value: Int): Action? = values().firstOrNull { it.value == value }
        }
    }
}
