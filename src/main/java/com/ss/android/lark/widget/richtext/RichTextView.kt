package com.ss.android.lark.widget.richtext

import android.content.Context
import android.widget.TextView

/**
 * A text view that shows rich text.
 */
class RichTextView(context: Context) : TextView(context)
