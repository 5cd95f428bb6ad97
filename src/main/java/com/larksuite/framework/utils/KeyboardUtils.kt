package com.larksuite.framework.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Hides the soft keyboard from the focused view of the activity that [context] belongs to.
     */
    @JvmStatic
    fun hideKeyboard(context: Context?) {
        val view = (context as? Activity)?.currentFocus ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Shows the soft keyboard for [view]. */
    @JvmStatic
    fun showKeyboard(view: android.view.View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
    }

    /** Shows the keyboard for a view of [activity] once it has focus. */
    class KeyboardShower(private val activity: Activity, private val target: Any) {
        fun show() {
            (target as? android.view.View ?: activity.currentFocus)?.let {
                it.requestFocus()
                showKeyboard(it)
            }
        }
    }
}
