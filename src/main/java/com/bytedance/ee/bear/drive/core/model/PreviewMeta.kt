package com.bytedance.ee.bear.drive.core.model

/** What the drive tells of a file's preview: its size, and whether it is a linearized PDF. */
data class PreviewMeta(val previewFileSize: Long, val isLinearized: Boolean)
