package com.ss.android.lark.main.app

import android.os.Bundle
import androidx.core.content.ContextCompat
import activitycolor.StatusBarColorHost
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.saxmsa667.R
import main.tab.MainContainerProvider
import page.FragmentContext

/**
 * The launcher screen: the drawer container holding the main container page (page 4097).
 */
class MainActivity : AppActivity(), FragmentContext, StatusBarColorHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            val provider = MainContainerProvider()
            provider.getIntentExtras(this, intent, object : IGetDataCallback<Bundle> {
                override fun onSuccess(data: Bundle?) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.main_page_container, provider.createFragment(data, this@MainActivity), provider.pageId.toString())
                        .commitNow()
                }

                override fun onError(err: Entity.ErrorResult) {}
            })
        }
    }

    override fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }
}
