package drivecore

import com.bytedance.ee.bear.contract.drive.DriveCache
import com.bytedance.ee.bear.contract.drive.DriveFilePath
import com.bytedance.ee.bear.drive.services.DriveCacheService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import storage.StorageDirs
import usercomponent.UserComponentAbility

/** The drive's core: file paths in the user's storage, and the cache of whole files. */
object DriveCore {
    @JvmStatic
    fun createFilePath(dir: StorageDirs) = DriveFilePath(dir)

    @JvmStatic
    fun getCacheStore() = CacheStore

    /** The drive cache, read as a drive component's user. */
    object CacheStore {
        fun getCache(key: String, mark: Boolean, ability: UserComponentAbility): DriveCache? =
            ClaymoreServiceLoader.loadFirst(DriveCacheService::class.java).getCache(key, mark, ability.userSession)
    }
}
