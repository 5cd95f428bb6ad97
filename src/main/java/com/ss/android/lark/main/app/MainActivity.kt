/*
 * Builds the launcher screen. It sets up the Rallavo chain manager and its compat layer before
 * inflating the layout. On a first launch only, it then asks MainContainerProvider for the
 * intent's extras and adds the page it creates under the provider's page id. It also colours the
 * status bar for children that use it as a StatusBarColorHost.
 */
package com.ss.android.lark.main.app

import android.os.Bundle
import androidx.core.content.ContextCompat
import activitycolor.StatusBarColorHost
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.obralix.lark.component.navroute.rallavo.RallavoEntry
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.maintab.rallavo.RallavoActivityChainManagerCompat
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.ApiUtils
import forsetiapi.RallavoApi
import main.tab.MainContainerProvider
import page.FragmentContext

/**
 * The launcher screen: the drawer container holding the main container page (page 4097). Its pages
 * open in chains (Rallavo) that its chain manager keeps, and chain routers may be made for it.
 */
class MainActivity : AppActivity(), FragmentContext, StatusBarColorHost, RallavoEntry.RallavoHostMarker {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiUtils.getApi(RallavoApi::class.java).initChainManager(this)
        RallavoActivityChainManagerCompat.install(this)
        setContentView(R.layout.activity_main)
        // On re-creation the fragment manager restores the page itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            val provider = MainContainerProvider()
            provider.getIntentExtras(this, intent, object : IGetDataCallback<Bundle> {
                override fun onSuccess(data: Bundle?) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.main_page_container, provider.createFragment(data, this@MainActivity), provider.pageId.toString())
                        .commitNow()
                }

                // A failed extras lookup still adds the page, just with null extras.
                override fun onError(err: Entity.ErrorResult) = onSuccess(null)
            })
        }
    }

    override fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }
}
