/*
 * Chooses a storage directory path. With storage permission it asks StorageUtils for the SD card
 * or pictures path. It falls back to an app cache or sandbox path when permission is missing or
 * when that call throws, and it reports and logs only the thrown case.
 */
package util.storage

import android.content.Context

import com.larksuite.framework.utils.StorageUtils
import com.ss.android.lark.log.Log
import com.ss.android.lark.permission.StoragePermissionUtils

import report.ErrorReporter

object StoragePathUtils {
    private const val TAG = "StoragePathUtils"

    /**
     * 是否有权限读取sd卡信息
     */
    private fun hasStoragePermission(context: Context): Boolean {
        return StoragePermissionUtils.hasStoragePermission(context)
    }

    /**
     * 获取较好的存储路径
     * 1. 优先返回SD卡公共路径
     * 2. SD卡公共路径获取失败时，使用cache路径
     * 3. 申请了SD卡权限，但是无法获取到，则返回cache路径
     */
    fun getSdOrCachePath(context: Context): String {
        if (hasStoragePermission(context)) {
            try {
                return StorageUtils.getSDPath(context)
            } catch (e: Exception) {
                ErrorReporter.report("modules/component/unistore/", "StoragePathUtils", "36")
                Log.e(TAG, "getExternalPublicDirPath failed, error:${e.message}")
            }
        }
        // Reached both when permission is missing and when getSDPath throws.
        return StorageUtils.getCachePath(context)
    }

    /**
     * 获取图片存储路径
     * 在有存储权限时，使用 getStoragePicturesPath
     * 在无存储权限或获取失败时，使用应用目录下的 Pictures 目录
     */
    fun getPicturesPath(context: Context): String {
        if (hasStoragePermission(context)) {
            try {
                return StorageUtils.getStoragePicturesPath()
            } catch (e: Exception) {
                ErrorReporter.report("modules/component/unistore/", "StoragePathUtils", "22")
                Log.e(TAG, "getStoragePicturesPath failed, error:${e.message}")
            }
        }
        // Appends "/Pictures/" with a trailing slash, while the other branch returns whatever
        // format StorageUtils gives.
        return StorageUtils.getSandboxPath(context) + "/Pictures/"
    }
}
