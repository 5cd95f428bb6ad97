package com.larksuite.component.universe_design.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The app's button; it can show a loading state in place of its text. */
class UDButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    var isLoading = false
        internal set

    /** A background of [colors], which change with the button's state. */
    fun setBackgroundColor(colors: ColorStateList?) {
        background = GradientDrawable().apply { color = colors }
    }
}

/** How a button looks while loading: its text, and the loading icon's colour and size. */
class ButtonLoadingConfig {
    var iconColorId = 0
    var textId = 0
    var iconId = 0
    var iconWidth = 0
    var iconHeight = 0
}

fun UDButton.showLoading(config: ButtonLoadingConfig) {
    isLoading = true
    if (config.textId != 0) setText(config.textId)
}

fun UDButton.hideLoading(textId: Int) {
    isLoading = false
    setText(textId)
}
