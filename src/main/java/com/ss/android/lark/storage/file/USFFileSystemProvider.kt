package com.ss.android.lark.storage.file

import com.ss.android.lark.vfs.FileSystemProvider

/** The file system of the user-space schemes: a URI's files lie in the folders of [rootDirResolver]. */
class USFFileSystemProvider(override val scheme: String, val rootDirResolver: RootDirResolver) : FileSystemProvider
