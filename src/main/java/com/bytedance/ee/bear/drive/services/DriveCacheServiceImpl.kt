/*
 * Keeps an in-memory index of cached drive files, by user and then by token, next to the copies on
 * disk. saveFile copies a file in and indexes it, and getCache and listCaches read the index.
 * findCaches picks the least recently used entries for eviction, and remove and deleteCaches drop
 * both the entry and its file. Quotas and totals are computed from the indexed sizes, not read
 * from the disk.
 */
package com.bytedance.ee.bear.drive.services

import android.content.Context
import com.bytedance.ee.bear.contract.drive.DriveCache
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.passportc.entity.UserSession
import drivefile.DriveFileEntry
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The drive files kept on this device, each user's under `<files>/<user>/drive/` (offline ones in
 * `drive/offline`), with their index in memory.
 */
class DriveCacheServiceImpl(private val context: Context) : DriveCacheService {
    /**
     * Keyed by user id, then by drive token. A user holds one entry per token, so saving a token
     * again replaces its entry.
     */
    private val caches = ConcurrentHashMap<String, ConcurrentHashMap<String, DriveCache>>()

    /**
     * Creates the user's empty map on first use, so reads such as listCaches also add the user.
     */
    private fun of(session: UserSession) = caches.getOrPut(session.userId) { ConcurrentHashMap() }

    private fun all() = caches.values.flatMap { it.values }

    private fun dir(session: UserSession, type: Int) =
        File(context.filesDir, session.userId + File.separator + if (type == DriveCache.TYPE_OFFLINE) DriveCacheService.OFFLINE_DIR else DriveCacheService.DRIVE_DIR)

    override fun hasCache(token: String) = all().any { it.token == token }

    /** Copies the file into the user's cache, when the quota of its type has room for it. */
    override fun saveFile(drive: DriveFileEntry, driveToken: String, sourcePath: String, userSession: UserSession): Boolean {
        val source = File(sourcePath)
        val typeDir = dir(userSession, drive.type)
        // A type's usage is the sum of indexed sizes whose file lies directly in that type's
        // folder. For example, 900 MB used plus a 200 MB source is over the 1 GiB cache quota, so
        // nothing is copied.
        val used = of(userSession).values.filter { File(it.path).parent == typeDir.path }.sumOf { it.size }
        // A missing path or a directory also returns false.
        if (!source.isFile || used + source.length() > getQuotaForType(drive.type)) return false
        // The token prefix keeps files with the same name apart. Saving the same token and name
        // again overwrites the file.
        val target = File(typeDir, driveToken + "_" + drive.name)
        source.copyTo(target, overwrite = true)
        // The size is taken from the copy on disk.
        of(userSession)[driveToken] = DriveCache(driveToken, drive.version, drive.name, target.path, target.length(), drive.type)
        return true
    }

    override fun saveRange(driveToken: String, start: Int, end: Int, userSession: UserSession): Boolean {
        val cache = of(userSession)[driveToken] ?: return false
        // Returns false when the user has no entry for the token. Otherwise start..end is added as
        // an inclusive range while holding the entry's lock.
        synchronized(cache) { cache.ranges += start.toLong()..end.toLong() }
        return true
    }

    override fun remove(token: String): Boolean {
        var found = false
        // Removes the token from every user's index and deletes each removed file. Returns true if
        // any user had it.
        caches.values.forEach { user -> user.remove(token)?.let { File(it.path).delete(); found = true } }
        return found
    }

    override fun removeAll(): Boolean {
        // Files are deleted first, then every user's index is cleared. Returns true even when a
        // delete fails.
        all().forEach { File(it.path).delete() }
        caches.clear()
        return true
    }

    /** The user's caches, the most recently used first. */
    override fun listCaches(userSession: UserSession): List<DriveCache> = of(userSession).values.sortedByDescending { it.lastUsed }

    /** The user's cache of the token; [mark] counts this as a use. */
    override fun getCache(driveToken: String, mark: Boolean, userSession: UserSession): DriveCache? =
        of(userSession)[driveToken]?.also { if (mark) it.lastUsed = System.currentTimeMillis() }

    /**
     * The total counts all users' entries, not one user's.
     */
    override fun hasSpaceFor(sizeInBytes: Long, maxCapacity: Long) = getTotalSize() + sizeInBytes <= maxCapacity

    override fun isCached(token: String, version: String) = all().any { it.token == token && it.version == version }

    override fun isFileCached(token: String) = all().any { it.token == token && File(it.path).isFile }

    override fun saveCache(driveCache: DriveCache, token: String, version: String, userSession: UserSession): Boolean {
        of(userSession)[token] = driveCache.copy(token = token, version = version)
        return true
    }

    override fun isOfflineEnabled() = FeatureGating.getInstance().isEnable(OFFLINE_GATE)

    override fun getTotalSize() = all().sumOf { it.size }

    /**
     * Checks against the cache quota only, measured against all users' entries, offline ones
     * included.
     */
    override fun hasQuotaFor(sourceSize: Long) = hasSpaceFor(sourceSize, getQuotaForType(DriveCache.TYPE_CACHE))

    /**
     * Offline files get 2 GiB (2L shl 30 = 2147483648 bytes), and every other type gets 1 GiB.
     */
    override fun getQuotaForType(type: Int): Long = if (type == DriveCache.TYPE_OFFLINE) OFFLINE_QUOTA else CACHE_QUOTA

    /**
     * map runs before all, so every token is removed. The result is true only if each token was
     * found.
     */
    override fun deleteCaches(tokens: List<String>): Boolean = tokens.map { remove(it) }.all { it }

    /**
     * The user's caches to delete, least recently used first, until the rest fit [maxCapacity]; the
     * file [protectedName] in [protectedDirectory] is never among them.
     */
    override fun findCaches(maxCapacity: Long, protectedDirectory: String, protectedName: String, userSession: UserSession): List<DriveCache> {
        // The start is all users' total, but only this user's entries are picked. For example,
        // with a total of 1536 MB, a max of 1024 MB and LRU sizes 300 and 400: 300 is taken (1236
        // left), 400 is taken (836 left), and the walk stops.
        var total = getTotalSize()
        // Compared to entry paths as strings, so the protected file must match an entry's stored
        // path exactly.
        val protected = File(protectedDirectory, protectedName).path
        return of(userSession).values.sortedBy { it.lastUsed }.asSequence().filter { it.path != protected }
            .takeWhile { total > maxCapacity }.onEach { total -= it.size }.toList()
    }

    companion object {
        const val OFFLINE_GATE = "ccm.drive.offline_cache"
        const val CACHE_QUOTA = 1L shl 30
        const val OFFLINE_QUOTA = 2L shl 30
    }
}
