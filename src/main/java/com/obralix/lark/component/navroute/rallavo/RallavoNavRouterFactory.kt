/*
 * Creates RallavoNavRouter instances that share the given host's NavController. The fragment
 * overload uses the fragment's activity and returns null when the fragment has none. The activity
 * overload passes no source fragment. Both end in the three-argument form, which returns null
 * after reporting and logging when loading the chain manager throws or gives null.
 */
package com.obralix.lark.component.navroute.rallavo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import forsetiapi.RallavoApi
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.log.Log
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.api.NavGraph
import com.obralix.lark.component.navroute.api.NavHost
import com.obralix.lark.component.navroute.api.RouterHolder
import rallavo.api.RallavoChainManager
import errorreport.ErrorReporter

class RallavoNavRouterFactory(private val navRouteHost: NavHost<RallavoRouter>) : RouterHolder<RallavoRouter> {

    private val tag = NavRouter.makeTag("RallavoNavRouterFactory")

    override fun createRouter(sourceFragment: Fragment, targetGraph: NavGraph?): RallavoRouter? {
        return sourceFragment.activity?.let { createRouter(it, sourceFragment, targetGraph) }
    }

    override fun createRouter(sourceActivity: FragmentActivity, targetGraph: NavGraph?): RallavoRouter? {
        return createRouter(sourceActivity, null, targetGraph)
    }

    override fun createRouter(
        hostActivity: FragmentActivity,
        sourceFragment: Fragment?,
        targetGraph: NavGraph?
    ): RallavoRouter? {
        var chainManager: RallavoChainManager? = null
        try {
            // Any Throwable from the service loader or lookup is swallowed and handled like a
            // missing chain manager.
            chainManager = ClaymoreServiceLoader.loadFirst(RallavoApi::class.java).getChainManager(hostActivity)
        } catch (e: Throwable) {
        }
        return if (chainManager == null) {
            ErrorReporter.report(
                "modules/platform/router-rallavo/",
                "RallavoNavRouterFactory",
                "57"
            )
            //找不到ChainManager时做错误上报, 不创建Router
            Log.w(tag, "chainManager is not found, rallavo router create ignored")
            null
        } else {
            // The host's NavController is read when the router is created.
            RallavoNavRouter(hostActivity, navRouteHost.navController, sourceFragment, targetGraph)
        }
    }
}
