package com.ss.android.vc.meeting.framework.meeting.rtcstream

/**
 * Hears why the meeting's video streams are subscribed or unsubscribed: the screen going to the
 * background or coming back, the phone at the ear or away, the screen turned off.
 */
interface SubscribeEventObserver {
    enum class Event {
        ON_ACTIVITY_STOP, ON_ACTIVITY_RESUME, ON_PROXIMITY_AWAY, ON_PROXIMITY_CLOSE, ON_SCREEN_OFF
    }

    fun onSubscribeChanged(unsubscribe: Boolean, event: Event)
}
