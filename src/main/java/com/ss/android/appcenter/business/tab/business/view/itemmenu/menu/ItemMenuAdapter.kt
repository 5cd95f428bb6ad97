package com.ss.android.appcenter.business.tab.business.view.itemmenu.menu

/** The entries of a workplace item's menu, as the item's component answers them. */
object ItemMenuAdapter {
    interface ItemMenuCallback {
        fun onShow()
        /** True when the menu may close. */
        fun onRemove(): Boolean
        fun onDismiss()
        fun isSortable(): Boolean
        fun onSort()
    }
}
