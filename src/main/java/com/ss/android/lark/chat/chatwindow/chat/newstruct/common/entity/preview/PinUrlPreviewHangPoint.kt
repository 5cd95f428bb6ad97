package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview

/**
 * The preview of a pinned link: its URL and the title that the link's card gives.
 */
class PinUrlPreviewHangPoint(val url: String, val title: String?) {
    constructor(other: PinUrlPreviewHangPoint) : this(other.url, other.title)

    fun isContentSame(other: PinUrlPreviewHangPoint?) = other != null && url == other.url && title == other.title
}
