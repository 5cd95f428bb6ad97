/*
 * Tracks handlers by membership in a copy-on-write set: registering twice keeps one entry, and
 * unregistering an absent handler changes nothing.
 */
package com.ss.android.lark.chat.utils

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The message handlers whose message views are mounted.
 */
object ChatMessageHelper {
    private val mounted = CopyOnWriteArraySet<Any>()

    @JvmStatic
    fun register(handler: Any) {
        mounted += handler
    }

    @JvmStatic
    fun unregister(handler: Any) {
        mounted -= handler
    }

    @JvmStatic
    fun isMounted(handler: Any) = handler in mounted
}
