package com.ss.android.lark.chat.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.ss.android.lark.image.entity.Image

/**
 * Picks the image that a message shows from the sizes it has: the largest; makes the placeholder
 * shown while an image loads.
 */
object ImageUtils {
    @JvmStatic
    fun selectImage(imageSet: List<Image>?): Image? = imageSet?.maxByOrNull { it.width * it.height }

    /** A grey disc of [width] by [height], shown in [imageView] while its avatar loads. */
    @JvmStatic
    fun createPlaceholderDrawable(context: Context, width: Int, height: Int, imageView: ImageView?) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.LTGRAY)
        setSize(width, height)
    }
}
