package com.ss.android.lark.storage.file

import android.content.Context

/** Maps a storage space to its folders. */
interface RootDirResolver {
    fun getSpaceDirName(context: Context, spaceName: String): String

    fun getVolumeRootDir(volumeParentRoot: String, spaceName: String): String

    fun getRootDir(context: Context, volume: StorageVolume, spaceName: String): String
}
