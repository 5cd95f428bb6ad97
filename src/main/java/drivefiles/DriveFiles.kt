/*
 * Maps a drive file path to a File under the user's files root: the path's directory name, then
 * its cache name.
 */
package drivefiles

import com.bytedance.ee.bear.contract.drive.DriveFilePath
import com.obralix.lark.platform.component.storage.file.LarkFileStorage
import com.ss.android.lark.storage.Volume
import java.io.File

/** The drive's files, in the user's storage space. */
object DriveFiles {
    @JvmStatic
    fun file(path: DriveFilePath, userId: String): File =
        File(LarkFileStorage.userSpace2(userId).getRootDir(Volume.FILES), path.dir.dirName + File.separator + path.cacheName)

    /**
     * Checks the disk on each call; nothing is cached.
     */
    @JvmStatic
    fun exists(path: DriveFilePath, userId: String): Boolean = file(path, userId).exists()
}
