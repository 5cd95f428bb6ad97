/*
 * Registers the drive's services and a folder link handler at app start, and binds the SDK to a
 * user who comes online. The SDK's factory sets the config, calls init and then binds the current
 * session, in that order. The cache and cache key services are plain factories. onUserOnline loads
 * the registered SDK service and binds the session that is current then.
 */
package com.bytedance.ee.bear.drive.sdk.service

import android.app.Application
import com.bytedance.ee.bear.drive.services.DriveCacheService
import com.bytedance.ee.bear.drive.services.DriveCacheServiceImpl
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.api.PassportListener
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.internal.PassportImpl
import drivecache.CacheKeyService
import drivecache.CacheKeyServiceImpl
import drivesdk.DriveSdkConfig
import folder.manage.launch.FolderManageLauncher
import routermapping.RouterMapping
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import session.CalcScrollPosConf
import java.io.File

/**
 * The drive at the app's start: its SDK service (set up under the app's files folder, for the
 * signed-in user), the cache and the cache keys in the service registry, and the link that opens a
 * shared folder.
 */
object DriveModule : PassportListener {
    /** Where a link opens a shared drive folder: `lark://client/drive/folder?token=..&name=..`. */
    const val PATH_FOLDER = "/client/drive/folder"

    @JvmStatic
    fun init(app: Application, routerMapping: RouterMapping) {
        ClaymoreServiceLoader.register(DriveSdkService::class.java) {
            DriveSdkServiceImpl().apply {
                setConfig(DriveSdkConfig(app, File(app.filesDir, "drive_sdk")))
                init()
                // With no current session nothing is bound here, and the binding is left to
                // onUserOnline.
                PassportImpl.currentSession()?.let { bindUser(it.userId, it.session) }
            }
        }
        ClaymoreServiceLoader.register(DriveCacheService::class.java) { DriveCacheServiceImpl(app) }
        ClaymoreServiceLoader.register(CacheKeyService::class.java) { CacheKeyServiceImpl() }
        Permission.register(this)
        routerMapping.addHandler(PATH_FOLDER) { request ->
            val uri = request.uri
            // A link without a token gets false. Missing parameters fall back to defaults: an
            // empty source id, 0 for a missing or non-numeric source type or folder id, and the
            // token as the name. For example, ?token=abc&folder_id=x gives folder id 0 and name
            // abc.
            val token = uri.getQueryParameter("token") ?: return@addHandler false
            FolderManageLauncher.launch(request.context, FolderManageLaunchParams(uri.getQueryParameter("source_id").orEmpty(),
                uri.getQueryParameter("source_type")?.toIntOrNull() ?: 0, token,
                uri.getQueryParameter("folder_id")?.toLongOrNull() ?: 0L, uri.getQueryParameter("name") ?: token))
            true
        }
    }

    override fun getPassport() = PassportImpl

    override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) {
        // Nothing is bound when no session is current.
        val session = PassportImpl.currentSession() ?: return
        ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java).bindUser(session.userId, session.session)
    }
}
