package com.ss.android.lark.ui

import android.view.View

/** A title bar that shows actions. */
interface IActionTitlebar {
    /** An action of a title bar: the text it shows and what a tap does. */
    interface Action {
        fun getText(): String

        fun performAction(view: View)
    }
}
