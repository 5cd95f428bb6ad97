package com.ss.android.lark.todo.impl.utils

import android.view.View

/**
 * View helpers of the todo pages.
 */
object TodoViewUtils {
    /** Applied to a todo page's root once inflated: the page takes its touches, so none reach the page below. */
    object ViewHelper {
        @JvmStatic
        fun apply(root: View) {
            root.isClickable = true
        }
    }
}
