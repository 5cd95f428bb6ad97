package com.ss.android.lark.vfs

/**
 * A path in the app's virtual file system.
 */
data class VFSPath(val path: String)
