package com.ss.android.lark.openplatform

import android.app.Activity
import apibase.ApiHandlerRegistry
import app.lynx.LynxModuleRegistry
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.chameleon.container.webcontainer.view.ChameleonActivity
import com.ss.android.lark.gadget.process.handler.EnableReportPerformanceHandler
import com.ss.android.lark.openplatform.dependency.HostExtensionManager
import com.ss.android.lark.openplatform.dependency.api.HostInterface
import com.ss.android.lark.openplatform.packagemanager.metapkg.pkg.IPkgMgrService
import com.ss.android.lark.openplatform.packagemanager.metapkg.pkg.PkgMgrService
import crossprocess.CrossProcessDispatcher
import hostservice.HostAppService
import hostservice.HostAppServiceImpl
import midetix.ClearLocalPkgHandler
import midetix.GetConfigValueHandler
import midetix.GetWebViewTypeHandler
import panelmode.PanelModeEntry
import routermapping.RouterMapping

/**
 * The web containers and the open platform at the app's start: the host services that gadgets
 * reach, the links that open a web page in the web container (`/client/web?url=`) and a gadget in
 * a panel (`/client/gadget/panel?app_id=`), the Lynx modules, and the gadget runtime, which is set
 * up when a gadget first needs it.
 */
object OpenPlatformModule : HostInterface {
    private var gadgetReady = false

    fun init(routerMapping: RouterMapping) {
        AppLifecycle.init()
        ClaymoreServiceLoader.register(IPkgMgrService::class.java) { PkgMgrService() }
        ClaymoreServiceLoader.register(HostAppService::class.java) { HostAppServiceImpl() }
        HostExtensionManager.getInstance().setHostInterface(this)
        LynxModuleRegistry.registerModules()
        routerMapping.addHandler("/client/web") { request ->
            request.uri.getQueryParameter("url")?.let { ChameleonActivity.start(request.context, it) } != null
        }
        routerMapping.addHandler("/client/gadget/panel") { request ->
            PanelModeEntry.getInstance().openPanel(request.context as? Activity, request.uri)
            true
        }
    }

    @Synchronized
    override fun checkInitMainGadget() {
        if (gadgetReady) return
        gadgetReady = true
        ApiHandlerRegistry.register("clearLocalPkg") { ClearLocalPkgHandler() }
        ApiHandlerRegistry.register("getConfigValue") { GetConfigValueHandler() }
        ApiHandlerRegistry.register("getWebViewType") { GetWebViewTypeHandler() }
        CrossProcessDispatcher.register(EnableReportPerformanceHandler())
    }
}
