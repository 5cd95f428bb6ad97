package com.bytedance.ee.bear.contract.drive

import storage.StorageDirs

/** A drive file's place in a user's storage: its folder and its cache file name. */
class DriveFilePath(val dir: StorageDirs) {
    var cacheName = ""
        private set

    fun cacheName(name: String) = apply { cacheName = name }
}
