package vc.rtc.service

/**
 * The answer of an RTC call that runs on the RTC work thread.
 */
fun interface LobbyStateListenerHolder<T> {
    fun onResult(result: T)
}
