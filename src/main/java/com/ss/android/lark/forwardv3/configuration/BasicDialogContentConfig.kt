package com.ss.android.lark.forwardv3.configuration

/**
 * The content that the forward dialog shows of what is forwarded: a title and a preview.
 */
data class BasicDialogContentConfig(val title: CharSequence?, val content: CharSequence?)
