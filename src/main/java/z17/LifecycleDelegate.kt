package z17

import lifecycle.ControlEventHolder

/**
 * A route host's lifecycle, which tells its listeners when the host attaches and detaches.
 */
interface LifecycleDelegate {
    fun addListener(listener: ControlEventHolder)

    fun removeListener(listener: ControlEventHolder)
}
