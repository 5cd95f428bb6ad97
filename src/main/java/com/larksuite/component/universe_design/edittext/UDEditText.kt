package com.larksuite.component.universe_design.edittext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The app's text field; its error state draws it activated (red in the theme). */
class UDEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    fun showErrorState() {
        isActivated = true
    }

    fun clearErrorState() {
        isActivated = false
    }
}
