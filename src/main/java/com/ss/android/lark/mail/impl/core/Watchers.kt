package com.ss.android.lark.mail.impl.core

import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.ss.android.lark.mail.impl.entity.MailOAuthEvent
import java.util.concurrent.CopyOnWriteArrayList
import watcher.CommentSender
import watcher.LifecycleListener
import wk4.OAuthStatusListener

/**
 * The mail module's listeners of the native core's pushes: each registered listener hears the
 * pushes of its own type, on the thread that delivers them.
 */
object Watchers {
    private val listeners = CopyOnWriteArrayList<Any>()

    @JvmStatic
    fun register(listener: Any) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun unregister(listener: Any) {
        listeners.remove(listener)
    }

    /** Hands [event] to each registered listener of type [type]. */
    @JvmStatic
    fun <T> notify(type: Class<T>, event: (T) -> Unit) {
        listeners.forEach { if (type.isInstance(it)) event(type.cast(it)) }
    }

    @JvmStatic
    fun notifyOAuthStatus(push: MailOAuthStatusPushResponse) =
        notify(OAuthStatusListener::class.java) { it.onOAuthStatus(push.status, push.type, push.address) }

    @JvmStatic
    fun notifySettingChanged(setting: MailOAuthEvent, isPrimary: Boolean) =
        notify(CommentSender::class.java) { it.onSettingChanged(setting, isPrimary) }

    /** Called by the mail core when its data has changed. */
    @JvmStatic
    fun notifyChanged() = notify(LifecycleListener::class.java) { it.onChanged() }
}
