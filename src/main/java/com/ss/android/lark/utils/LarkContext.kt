package com.ss.android.lark.utils

import android.app.Application

/**
 * The running Application, set once when the app starts.
 */
object LarkContext {
    private lateinit var application: Application

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApplication(): Application = application
}
