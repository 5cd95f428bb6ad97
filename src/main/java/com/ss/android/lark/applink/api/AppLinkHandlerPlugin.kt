package com.ss.android.lark.applink.api

/** Marks a provider of app link handlers that the app registers at its start. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AppLinkHandlerPlugin
