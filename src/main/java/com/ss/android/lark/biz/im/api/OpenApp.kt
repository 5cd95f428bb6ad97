package com.ss.android.lark.biz.im.api

/**
 * The app that a bot belongs to.
 */
data class OpenApp(val appId: String?, val name: String?)
