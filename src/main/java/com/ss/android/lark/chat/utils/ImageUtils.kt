package com.ss.android.lark.chat.utils

import com.ss.android.lark.image.entity.Image

/**
 * Picks the image that a message shows from the sizes it has: the largest.
 */
object ImageUtils {
    @JvmStatic
    fun selectImage(imageSet: List<Image>?): Image? = imageSet?.maxByOrNull { it.width * it.height }
}
