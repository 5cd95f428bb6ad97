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
}
