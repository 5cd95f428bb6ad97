package com.obralix.lark.platform.component.storage.clean

import android.content.Context

/** Files on disk that the disk cleaner may delete, with the share of its progress they make up. */
interface PersistentResource {
    fun getFilePaths(context: Context): List<String>

    fun progressWeight(): Long = 1
}
