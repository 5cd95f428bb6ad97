package com.ss.android.lark.widget.tab

import android.graphics.drawable.Drawable

/**
 * A remote tab icon: its address, and what shows until it is loaded.
 */
interface TabIconSource {
    fun getUrl(): String?

    fun getPlaceholder(): Drawable
}
