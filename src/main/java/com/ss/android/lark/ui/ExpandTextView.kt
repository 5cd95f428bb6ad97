package com.ss.android.lark.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines, ending in an ellipsis when it is longer.
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
    }
}
