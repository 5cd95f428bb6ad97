package com.ss.android.lark.storage.file

import android.content.Context
import com.ss.android.lark.storage.Volume
import com.ss.android.lark.vfs.FileAccess
import com.ss.android.lark.vfs.VfsManager
import java.io.File

/**
 * One storage space: its folders on each volume, the scheme its files are named by, and the file
 * access (cipher) its files go through.
 */
class FileStorage private constructor(
    private val context: Context,
    val spaceName: String,
    val schemeFactory: SchemeFactory,
    private val rootDirResolver: RootDirResolver
) {
    @Volatile
    private var fileAccess: FileAccess.Compat? = null

    fun setFileAccess(access: FileAccess.Compat) {
        fileAccess = access
    }

    fun clearFileAccess() {
        fileAccess = null
    }

    /** The space's own file access, else the app's default one. */
    fun getFileAccess(): FileAccess.Compat? = fileAccess ?: VfsManager.getFileAccessRegistry().getDefaultFileAccess()

    fun getRootDir(volume: StorageVolume): File = File(rootDirResolver.getRootDir(context, volume, spaceName))

    class Builder(private val context: Context) {
        private var spaceName = ""
        private var schemeFactory: SchemeFactory? = null
        private var rootDirResolver: RootDirResolver = DefaultRootDirResolver()

        fun setSpaceName(spaceName: String) = apply { this.spaceName = spaceName }

        fun setSchemeFactory(factory: SchemeFactory) = apply { schemeFactory = factory }

        fun setRootDirResolver(resolver: RootDirResolver) = apply { rootDirResolver = resolver }

        fun build() = FileStorage(context, spaceName, checkNotNull(schemeFactory) { "no scheme factory" }, rootDirResolver)
    }

    /** Keeps a space in a folder of its own name on each volume. */
    open class DefaultRootDirResolver : RootDirResolver {
        override fun getSpaceDirName(context: Context, spaceName: String): String = spaceName

        override fun getVolumeRootDir(volumeParentRoot: String, spaceName: String): String = volumeParentRoot + File.separator + spaceName

        override fun getRootDir(context: Context, volume: StorageVolume, spaceName: String): String =
            getVolumeRootDir((volume as Volume).getParentRoot(context), getSpaceDirName(context, spaceName))
    }
}
