/*
 * Gives the drive view model a view lookup once the plugin joins its host, and forwards pause
 * events to a shared lifecycle helper.
 */
package com.bytedance.ee.bear.drive.biz.preview.viewfinder

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.browser.plugin.PluginLifecycleHelper
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.drive.core.AbsDrivePlugin
import com.bytedance.ee.bear.drive.core.PluginHost
import viewfinder.ViewFinderHelper

class DriveViewFinderPlugin : AbsDrivePlugin() {

    override fun onAttachToHost(host: PluginHost) {
        super.onAttachToHost(host)
        viewModel(DriveViewFinderViewModel::class.java).also {
            // The lookup casts lifecycleOwner when each find runs, so the owner must be a Fragment
            // by then or a ClassCastException is thrown.
            it.finder = object : ViewFinder {
                override fun <T : View> findView(idRes: Int): T? {
                    return ViewFinderHelper.findView<T>(idRes, this@DriveViewFinderPlugin.lifecycleOwner as Fragment)
                }
            }
        }
    }

    /**
     * Does not call super.onPause.
     */
    override fun onPause(event: LifecycleEvent) {
        PluginLifecycleHelper.onPause(this, event)
    }
}
