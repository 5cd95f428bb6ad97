package com.ss.android.lark.biz.im.api.extension

/**
 * The kinds of extension that plugins register by class.
 */
enum class ImExtensionType { MESSAGE_ACTION_INTERCEPTOR }
