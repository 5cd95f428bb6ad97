package com.bytedance.ee.menu.base

import android.webkit.WebView

/** The menu of a web page, as its entries see it. */
interface WebMenuHost {
    fun getWebView(): WebView

    fun getUrl(): String?

    /** Shows or hides the red dot on the menu's button. */
    fun setRedDotVisible(visible: Boolean)

    /** The page may use no docs features (an outside or restricted page). */
    fun isRestricted(): Boolean
}
