package com.ss.android.lark.chat.utils

import chat.vo.AbsMessageVO

/**
 * The corners of a grouped message's bubble, in dp (top left, top right, bottom right, bottom
 * left): the corners on its sender's side are small, so that the group's bubbles join.
 */
object MessageCornerUtil {
    private const val BIG = 8f
    private const val SMALL = 2f

    @JvmStatic
    fun getCornerRadii(item: AbsMessageVO<*>): FloatArray =
        if (item.isFromMe) floatArrayOf(BIG, SMALL, SMALL, BIG) else floatArrayOf(SMALL, BIG, BIG, SMALL)
}
