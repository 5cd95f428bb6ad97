package com.ss.android.lark.newemoji.loader

import android.content.Context
import java.io.InputStream

/**
 * The image of an emoji, by its image key: a file of the emoji set in the app's assets.
 */
data class EmojiImageResource(val imageKey: String) {
    fun open(context: Context): InputStream = context.assets.open("emoji/$imageKey.png")
}
