package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon

/** An icon of one colour, as a link's card gives it. */
data class ColorIcon(val color: Int) {
    companion object {
        @JvmStatic
        fun fromExport(color: Int) = ColorIcon(color)
    }
}
