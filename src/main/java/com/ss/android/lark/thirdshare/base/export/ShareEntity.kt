package com.ss.android.lark.thirdshare.base.export

/**
 * What is shared: a text, or an image by its file path.
 */
class ShareEntity(val text: String? = null, val imagePath: String? = null) {
    fun isTextShare() = !text.isNullOrEmpty()

    fun isImageShare() = !imagePath.isNullOrEmpty()
}
