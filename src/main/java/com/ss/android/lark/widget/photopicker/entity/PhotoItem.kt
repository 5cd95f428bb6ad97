package com.ss.android.lark.widget.photopicker.entity

/**
 * A photo to preview: its image key, or its local path, and whether it is a video.
 */
data class PhotoItem(val key: String?, val path: String? = null, val isVideo: Boolean = false)
