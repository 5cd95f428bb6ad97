package com.bytedance.ee.bear.middleground.drive.export

/** A file or folder on the drive. */
data class DriveFile(val token: String, val name: String, val size: Long, val isFolder: Boolean, val parentToken: String)
