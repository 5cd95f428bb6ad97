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
import session.CalcScrollPosConf
import java.io.File

/**
 * The drive at the app's start: its SDK service (set up under the app's files folder, for the
 * signed-in user), the cache and the cache keys in the service registry.
 */
object DriveModule : PassportListener {
    @JvmStatic
    fun init(app: Application) {
        ClaymoreServiceLoader.register(DriveSdkService::class.java) {
            DriveSdkServiceImpl().apply {
                setConfig(DriveSdkConfig(app, File(app.filesDir, "drive_sdk")))
                init()
                PassportImpl.currentSession()?.let { bindUser(it.userId, it.session) }
            }
        }
        ClaymoreServiceLoader.register(DriveCacheService::class.java) { DriveCacheServiceImpl(app) }
        ClaymoreServiceLoader.register(CacheKeyService::class.java) { CacheKeyServiceImpl() }
        Permission.register(this)
    }

    override fun getPassport() = PassportImpl

    override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) {
        val session = PassportImpl.currentSession() ?: return
        ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java).bindUser(session.userId, session.session)
    }
}
