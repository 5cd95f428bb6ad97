package com.bytedance.ee.bear.browser.plugin

/** Gives a plugin host its plugins, at a lifecycle event of the host. */
interface PluginProvider {
    fun provide(event: LifecycleEvent?): CommentSender
}
