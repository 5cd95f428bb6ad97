// Stands in for Tencent MMKV: the registry serves it, but its store is native code built for Android
// devices, which the JVM that runs the app here cannot load. Only its root folder is kept.
package com.tencent.mmkv

import android.content.Context

object MMKV {
    @Volatile
    private var rootDir: String? = null

    /** Sets the store's root, `mmkv` under the app's files folder, and returns it. */
    @JvmStatic
    fun initialize(context: Context): String = (context.filesDir.absolutePath + "/mmkv").also { rootDir = it }

    /** The root given by [initialize], or null before it. */
    @JvmStatic
    fun getRootDir(): String? = rootDir
}
