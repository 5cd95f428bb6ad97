package homepage

import event.UserEvent

/** A docs home page that hears its user go online and offline, before and after the switch. */
interface CommentInterceptor {
    fun onUserOnline(event: UserEvent)

    fun onUserOffline(event: UserEvent)

    fun afterUserOnline(event: UserEvent)

    fun afterUserOffline(event: UserEvent)
}
