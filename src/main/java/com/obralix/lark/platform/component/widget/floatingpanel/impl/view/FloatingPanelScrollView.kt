package com.obralix.lark.platform.component.widget.floatingpanel.impl.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The floating panel's scrolling area, over its banner and cards. */
class FloatingPanelScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    fun resetScroll() = scrollTo(0, 0)
}
