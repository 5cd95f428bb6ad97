package com.ss.android.lark.storage

import android.content.Context
import com.ss.android.lark.storage.file.StorageVolume

/** The app's storage volumes, each under one of the app's own folders. */
enum class Volume : StorageVolume {
    FILES {
        override fun getParentRoot(context: Context): String = context.filesDir.absolutePath
    },
    CACHE {
        override fun getParentRoot(context: Context): String = context.cacheDir.absolutePath
    };

    /** The folder that the spaces of this volume are made in. */
    abstract fun getParentRoot(context: Context): String
}
