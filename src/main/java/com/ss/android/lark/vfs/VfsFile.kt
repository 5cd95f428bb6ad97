package com.ss.android.lark.vfs

import java.io.File

/**
 * A file of the app's virtual file system, at a path of the device's.
 */
class VfsFile(path: String) : File(path) {
    companion object {
        fun create(path: String): File = VfsFile(path)
    }
}
