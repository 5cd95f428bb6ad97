package com.ss.android.lark.widget.span

/**
 * Where a media element of a text was tapped: its position in the text.
 */
data class MediaInfo(val start: Int, val end: Int)
