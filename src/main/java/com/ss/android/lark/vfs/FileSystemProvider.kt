package com.ss.android.lark.vfs

/** Serves the files whose URIs have [scheme]. */
interface FileSystemProvider {
    val scheme: String
}
