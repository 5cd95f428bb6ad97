package com.ss.android.lark.image.api

/**
 * What an image load keeps in the disk cache.
 */
enum class DiskCacheStrategy { ALL, NONE }
