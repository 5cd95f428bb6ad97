package com.ss.android.lark.biz.im.api

import com.ss.android.lark.biz.im.api.extension.scroll.ScrollScene

/**
 * Stops a message list's scroll of a scene.
 */
fun interface ScrollInterceptor {
    fun intercept(scene: ScrollScene): Boolean
}
