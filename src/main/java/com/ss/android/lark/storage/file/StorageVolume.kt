package com.ss.android.lark.storage.file

/** A volume that a storage space keeps files on. */
interface StorageVolume
