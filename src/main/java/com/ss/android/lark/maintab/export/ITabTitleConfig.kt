/*
 * Describes a tab's title: name, subtitle, items, icon style, status, click listener and title
 * text. Implementers must supply the abstract getters. setNavigationMode defaults to a no-op,
 * isShow to false (hidden) and getSubTitle to null.
 */
package com.ss.android.lark.maintab.export

import maintab.TabTitleItem

interface ITabTitleConfig {
    fun getName(): String?

    fun setNavigationMode(mainTabNavigationMode: MainTabNavigationMode) {}

    fun isShow(): Boolean = false

    fun isEnabled(): Boolean

    fun getSubTitle(): String? = null

    fun getTabItems(): List<TabTitleItem>?

    fun getIconStyle(): IconStyle

    fun getClickListener(): ClickListener?

    fun getStatus(): Status

    fun getTitleText(): TabTitleText?

    enum class IconStyle(val number: Int) {
        Hide(0),
        Up(1),
        Down(2);

        companion object
    }

    interface ClickListener {
        fun onClick()
    }

    enum class Status(val number: Int) {
        Normal(0),
        Loading(1);

        companion object
    }

    class TabTitleText {
        val text: String
            get() = throw NullPointerException()
    }
}
