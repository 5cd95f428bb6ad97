package pushlistener

import com.ss.android.lark.passportc.entity.UserSession

/** Hears each chat that a change pushes, as the login user sees it. */
fun interface ChatPushListener : chatpush.ChatPushListener

/** Hears the signed-in session change (null: signed out). */
fun interface SessionListener {
    fun onSessionChanged(session: UserSession?)
}

/** Hears pushes of the login user's account. */
interface AccountPushListener

/** Hears the app's lifecycle. */
interface LifecycleListener

/** Hears notifications pushed. */
interface NotificationListener

/** Hears pushes as a callback. */
interface PushCallback

/** Hears pushes. */
interface PushListener

/** Observes pushes. */
interface PushObserver

/** Hears the account switch. */
interface AccountChangeListener

/** Hears the tenant switch. */
interface TenantChangeListener
