package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview

import com.ss.android.lark.image.entity.PassThroughImage

/**
 * The preview of a pinned link: its URL, the title that the link's card gives, and the card once it
 * has come.
 */
class PinUrlPreviewHangPoint(val url: String, val title: String?, val urlCardPreviewEntity: UrlCardPreviewEntity? = null) {
    constructor(other: PinUrlPreviewHangPoint) : this(other.url, other.title, other.urlCardPreviewEntity)

    fun isContentSame(other: PinUrlPreviewHangPoint?) = other != null && url == other.url && title == other.title && urlCardPreviewEntity == other.urlCardPreviewEntity

    data class UrlCardPreviewEntity(val inlineEntity: InlineEntity?)

    /** The inline card of a link: its title, header colour, UD icon, network icon and image. */
    data class InlineEntity(val title: String?, val headerInfo: HeaderInfo?, val udIcon: UdIcon?, val netIconKey: String?, val passThroughImage: PassThroughImage?)

    data class HeaderInfo(val icon: Int?)

    data class UdIcon(val key: String?, val unicode: String?)
}
