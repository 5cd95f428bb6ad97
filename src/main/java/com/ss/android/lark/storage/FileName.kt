package com.ss.android.lark.storage

/** A file's path inside a storage volume. */
class FileName(val path: String) {
    override fun toString() = path
}
