package com.ss.android.lark.biz.im.extension.chat_window.banner

/**
 * The type of a chat window banner; one banner is shown per type.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BannerType
