package com.ss.android.lark.storage.file

import android.content.Context
import android.net.Uri
import com.ss.android.lark.storage.FileName
import com.ss.android.lark.vfs.FileSystemProvider

/** Names the files of a storage space by URI, and gives the file system that serves that scheme. */
interface SchemeFactory {
    fun createUri(context: Context, volume: StorageVolume, spaceName: String, rootDirResolver: RootDirResolver, name: FileName?): Uri

    fun createFileSystemProvider(): FileSystemProvider
}
