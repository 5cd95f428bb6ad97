package control

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The context that text interceptors run in. Its companion carries the in-meeting screen's control
 * events (how far a pager has moved off its content) to the listeners of the controls they move.
 */
interface ControlEventHolder {
    companion object {
        private val listeners = CopyOnWriteArrayList<(ControlEvent) -> Unit>()

        @JvmStatic
        fun addListener(listener: (ControlEvent) -> Unit) {
            listeners.addIfAbsent(listener)
        }

        @JvmStatic
        fun removeListener(listener: (ControlEvent) -> Unit) {
            listeners.remove(listener)
        }

        @JvmStatic
        fun post(event: ControlEvent) = listeners.forEach { it(event) }
    }

    /** Hears the host's controls of the meeting change. */
    interface ControlEventListener
}
