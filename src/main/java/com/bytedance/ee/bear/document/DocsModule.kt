package com.bytedance.ee.bear.document

import android.app.Application
import android.content.Context
import app.navigation.routes.UrlOpener
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticService
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.contract.EventTracker
import com.bytedance.ee.bear.tts.TtsServiceImpl
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.biz.core.api.UrlParams
import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import doc.manage.DocumentService
import doc.manage.DocumentServiceImpl
import doc.manage.ReportBridge
import doc.manage.ReportBridgeImpl
import docs.user.config.DocsHostService
import docs.user.config.DocsHostServiceImpl
import docs.user.config.DocsHostServiceProxy
import docs.user.config.TenantInfoProvider
import docs.user.config.UserDomainModule
import domain.DomainCharacteristicService
import domain.DomainCharacteristics
import locator.ServiceLocator
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import routermapping.RouterMapping
import tts.items.TtsService

/**
 * The docs at the app's start: each user's docs domains and links, the docs services (in the
 * service registry and in Koin) with reading docs aloud, and the docs links, which open in a docs page.
 */
object DocsModule {
    @JvmStatic
    fun init(app: Application, routerMapping: RouterMapping) {
        ServiceLocator.bind(TenantInfoProvider::class.java) { scope ->
            UserDomainModule.provideTenantInfoProvider(scope.get(PassportUserService::class.java))
        }
        ServiceLocator.bind(DocsHostService::class.java) { scope -> DocsHostServiceImpl(scope.get(TenantInfoProvider::class.java)) }
        ServiceLocator.bind(DomainCharacteristics::class.java) { scope ->
            UserDomainModule.provideDomainCharacteristics(scope.get(PassportUserService::class.java), DomainCharacteristicService())
        }
        ClaymoreServiceLoader.register(DocsHostService::class.java) { DocsHostServiceProxy(PassportImpl, UserScopes).also { Permission.register(it) } }
        ClaymoreServiceLoader.register(ReportBridge::class.java) { ReportBridgeImpl() }
        ClaymoreServiceLoader.register(TtsService::class.java) { TtsServiceImpl() }
        // Koin holds the services of this run of the app alone.
        stopKoin()
        startKoin {
            modules(module {
                single<DocumentService> { DocumentServiceImpl(app) }
                single { EventTracker() }
                single { BitableStatisticService(StatisticLogger()) }
            })
        }
        routerMapping.addUrlOpener(DocsUrlOpener)
    }

    /** Opens the links of the signed-in user's docs domains in a docs page. */
    private object DocsUrlOpener : UrlOpener {
        override fun canOpen(url: String): Boolean = ClaymoreServiceLoader.loadFirst(DocsHostService::class.java).isDocsUrl(url)

        override fun openUrl(context: Context, url: String, params: UrlParams?): Boolean {
            DocumentActivity.start(context, url)
            return true
        }
    }
}
