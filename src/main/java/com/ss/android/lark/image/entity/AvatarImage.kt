package com.ss.android.lark.image.entity

/**
 * An avatar to load: its image's key, the user or chat that it stands for, and the size to show.
 */
class AvatarImage(val key: String, val entityId: String?, val width: Int, val height: Int) {
    class Builder private constructor(private val key: String, private val entityId: String?, private val width: Int, private val height: Int) {
        fun build() = AvatarImage(key, entityId, width, height)

        companion object {
            @JvmStatic
            fun obtain(key: String, entityId: String?, width: Int, height: Int) = Builder(key, entityId, width, height)
        }
    }
}
