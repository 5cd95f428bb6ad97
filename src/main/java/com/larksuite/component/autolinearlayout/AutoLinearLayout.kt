package com.larksuite.component.autolinearlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A linear layout that shares its width among its shown children: each child that is shown gets
 * an equal part.
 */
open class AutoLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i).layoutParams as LayoutParams).apply {
                weight = 1f
                if (orientation == HORIZONTAL) width = 0 else height = LayoutParams.WRAP_CONTENT
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
