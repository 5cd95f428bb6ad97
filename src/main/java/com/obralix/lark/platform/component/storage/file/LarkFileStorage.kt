/*
 * Hands out cached FileStorage spaces: one shared space plus per-user spaces in an old and a new
 * layout. init must run before any getter, because storages are built from the stored Application.
 * setConfig keeps the flag source and installs the default cipher access. Each space maps to a URI
 * scheme and a root directory derived from a hashed user id.
 */
package com.obralix.lark.platform.component.storage.file

import android.app.Application
import android.content.Context
import android.net.Uri
import com.ss.android.lark.log.Log
import com.ss.android.lark.storage.FileName
import com.ss.android.lark.storage.Volume
import com.ss.android.lark.storage.file.FileStorage
import com.ss.android.lark.storage.file.FileUri
import com.ss.android.lark.storage.file.RootDirResolver
import com.ss.android.lark.storage.file.SchemeFactory
import com.ss.android.lark.storage.file.StorageVolume
import com.ss.android.lark.storage.file.USFFileSystemProvider
import com.ss.android.lark.vfs.FileSystemProvider
import com.ss.android.lark.vfs.Schemes
import com.ss.android.lark.vfs.VfsManager
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import logtrace.LogTrace

object LarkFileStorage {
    
    /**
     * Set by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var context: Application

    /**
     * A plain HashMap, read and written only inside the synchronized getOrCreateStorage.
     */
    private val storages = HashMap<String, FileStorage>()

    @Volatile
    private var config: Config? = null

    private const val Tag = "LarkFileStorage"

    @JvmStatic
    fun getLarkStorage(): FileStorage {
        return getOrCreateStorage("Lark", useUserIdEncodeCache = false)
    }

    @Deprecated("use userSpace2(userId)  instead if possible")
    @JvmStatic
    fun getCurrentStorage(): FileStorage {
        // With no config or a null user id, this falls back to userSpace(""), an empty-named
        // space.
        val userId = config?.getUserId() ?: ""
        return userSpace(userId)
    }

    @Deprecated("use userSpace2(userId)  instead if possible")
    @JvmStatic
    fun getCurrentUserStorage(): FileStorage {
        val userId = config?.getUserId() ?: ""
        return userSpace2(userId)
    }

    @JvmStatic
    fun setConfig(config: Config) {
        this.config = config
        // When the user-scope flag is on, the default cipher does not encrypt, and it decrypts in
        // either case.
        val enableUserScope = config.isEnable("mobile.infra.lark.storage.user.scope")
        // the legacy cipher encrypts only while user scope is disabled
        val cipherAccess = CipherFileAccessCompat(!enableUserScope)
        VfsManager.Companion.getFileAccessRegistry().setDefaultFileAccess(cipherAccess)
    }

    @JvmStatic
    fun init(context: Application) {
        this.context = context
        VfsManager.Companion.init(VfsManager.AppEnvironment(context))
    }

    @JvmStatic
    @Deprecated("use userSpace2 instead if possible")
    fun userSpace(userId: String): FileStorage {
        return getOrCreateStorage(userId, useUserIdEncodeCache = false)
    }

    @JvmStatic
    fun userSpace2(userId: String): FileStorage {
        return getOrCreateStorage(userId, useUserIdEncodeCache = true)
    }

    @Synchronized
    private fun getOrCreateStorage(spaceName: String, useUserIdEncodeCache: Boolean): FileStorage {
        // The cache key joins the name and the layout flag, for example "u42_true" or
        // "Lark_false", so the old and new layouts of one user are separate storages.
        return storages.getOrPut("${spaceName}_$useUserIdEncodeCache") {
            val rootDirResolver = LarkSpaceRootDirResolver(context, useUserIdEncodeCache)
            FileStorage.Builder(context)
                .setSpaceName(spaceName)
                .setSchemeFactory(SchemeProvider(if (useUserIdEncodeCache) Schemes.USF2 else Schemes.USF, rootDirResolver))
                .setRootDirResolver(rootDirResolver)
                .build()
        }
    }

    /**
     * Lark vfs 定义
     */
    class SchemeProvider(val supportScheme: Schemes, private val rootDirResolver: RootDirResolver) : SchemeFactory {

        /**
         * The resolver parameter is not used here; the URI carries only scheme, space name, volume
         * and an optional file name, and a volume that is not a Volume throws ClassCastException.
         */
        override fun createUri(context: Context, volume: StorageVolume, spaceName: String, rootDirResolver: RootDirResolver, name: FileName?): Uri {
            // volume: 卷名
            // file_name: 文件名
            return FileUri.Companion.build {
                setScheme(supportScheme.value)
                setSpaceName(spaceName)
                setVolume((volume as Volume))
                setFileName(name)
            }.toUri()
        }

        /**
         * Uses the resolver given at construction, so file paths follow the same layout the
         * storage was built with.
         */
        override fun createFileSystemProvider(): FileSystemProvider {
            return USFFileSystemProvider(supportScheme.value, rootDirResolver)
        }

    }

    /**
     * root dir 定义
     */
    class LarkSpaceRootDirResolver(val context: Context, private val useNew: Boolean) : FileStorage.DefaultRootDirResolver() {

        private val userSpaceDirFormatter = UserSpaceDirFormatter()

        /**
         * "Lark" keeps its own name; any other name is hashed, giving "user/<dir>" in the new
         * layout or "uz_<dir>" in the old one.
         */
        override fun getSpaceDirName(context: Context, spaceName: String): String {
            if (spaceName == "Lark") return spaceName
            val spaceDir = userSpaceDirFormatter.getDirName(spaceName)
            return if (useNew) "user${File.separator}$spaceDir" else "uz_$spaceDir"
        }

        /**
         * Converts the space name to its directory name before the parent class builds the path.
         */
        override fun getVolumeRootDir(volumeParentRoot: String, spaceName: String): String {
            return super.getVolumeRootDir(volumeParentRoot, getSpaceDirName(context, spaceName))
        }


        override fun getRootDir(context: Context, volume: StorageVolume, spaceName: String): String {
            return getVolumeRootDir((volume as Volume).getParentRoot(context), spaceName)
        }
    }

    interface Config {

        /**
         * Reports whether the named flag is enabled; setConfig reads the user-scope key through
         * it.
         */
        fun isEnable(fgKey: String): Boolean

        fun getUserId(): String?
    }

    class UserSpaceDirFormatter {

        /**
         * BigInteger drops leading zeros, so the hex string can be shorter than 32; characters 8
         * to 23 are taken when at least 24 exist, otherwise the whole hex string is used, and on
         * any exception the source itself is returned.
         */
        private fun md5Hash(source: String): String {
            return try {
                val md = MessageDigest.getInstance("MD5")
                md.update(source.toByteArray())
                val hash = BigInteger(1, md.digest()).toString(16)
                (hash.safeSubstring(8, 24))
            } catch (e: Exception) {
                LogTrace.record("modules/platform/lark-storage/", "LarkFileStorage\$UserSpaceDirFormatter", "207")
                Log.e(Tag, "space name md5 failed:", e)
                source
            }
        }

        /**
         * For example, tail("1234567890", 4) gives "7890"; strings of length 4 or less are
         * returned whole.
         */
        private fun tail(source: String, suffixLength: Int): String {
            return if (source.length > suffixLength) {
                source.substring(source.length - suffixLength)
            } else {
                source
            }
        }

        /**
         * Falls back to the whole string when the range is empty, negative, or runs past the end.
         */
        private fun String.safeSubstring(start: Int, end: Int): String =
            if (start in 0 until end && end <= this.length) {
                substring(start, end)
            } else this

        private val cache = ConcurrentHashMap<String, String>()

        /**
         * For example, "1234567890" becomes "<16 hex>_7890"; the cache means each name is hashed
         * at most about once.
         */
        fun getDirName(userSpace: String): String = cache.getOrPut(userSpace) {
            "${md5Hash(userSpace)}_${tail(userSpace, 4)}"
        }

    }

}
