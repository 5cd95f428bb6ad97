package com.larksuite.framework.utils

import android.content.Context
import android.os.Environment

/**
 * The app's storage locations: the shared SD card, its pictures folder, and the app's own folders.
 */
object StorageUtils {
    /** The SD card's root; throws when no SD card is mounted. */
    @JvmStatic
    fun getSDPath(context: Context): String {
        check(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) { "external storage not mounted" }
        return Environment.getExternalStorageDirectory().absolutePath
    }

    /** The app's cache folder, on the SD card when there is one. */
    @JvmStatic
    fun getCachePath(context: Context): String = (context.externalCacheDir ?: context.cacheDir).absolutePath

    /** The shared pictures folder, with a trailing separator. */
    @JvmStatic
    fun getStoragePicturesPath(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/"

    /** The app's own files folder, which no other app reads. */
    @JvmStatic
    fun getSandboxPath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
}
