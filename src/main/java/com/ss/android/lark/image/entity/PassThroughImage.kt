package com.ss.android.lark.image.entity

/**
 * An image fetched as it is stored, by its key on the file storage unit that holds it.
 */
data class PassThroughImage(val key: String, val fsUnit: String?, val crypto: ByteArray?)
