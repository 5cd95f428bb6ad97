/*
 * Reports whether the application's active network is connected, by asking the application's
 * ConnectivityManager; false when there is no active network at all.
 */
package com.ss.android.lark.mail.impl.utils

import android.content.Context
import android.net.ConnectivityManager
import com.ss.android.lark.utils.LarkContext

/** The device's network state. */
object NetworkUtils2 {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean {
        val manager = LarkContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
