package com.bytedance.ee.bear.list

/** Hears a doc moved into another folder. */
fun interface FolderListener {
    fun onDocMoved(key: String, folderToken: String)
}
