/*
 * Stacks its children vertically and appends an error text view the first time any of its error
 * methods runs, so the error sits below whatever was added before.
 */
package com.larksuite.component.universe_design.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.android.lark.saxmsa667.R

/** Holds a text field and shows an error text under it. */
class UDTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val errorView by lazy {
        TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.function_danger_500))
            addView(this)
        }
    }

    init {
        orientation = VERTICAL
    }

    fun showErrorText(text: CharSequence?) {
        errorView.text = text
        errorView.visibility = View.VISIBLE
    }

    fun hideErrorText() {
        errorView.visibility = View.GONE
    }

    /**
     * Returns null while the error is hidden, even though the text is kept for the next time it is
     * shown.
     */
    fun getErrorText(): CharSequence? = errorView.text.takeIf { errorView.visibility == View.VISIBLE }
}
