/*
 * Turns a lifecycle registry into a route host's attach and detach notices. Each event first moves
 * the registry's own state, then ON_CREATE calls onAttach and ON_DESTROY calls onDetach on each
 * listener with the host.
 */
package z17

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.obralix.lark.component.navroute.api.RouteHost
import lifecycle.ControlEventHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The lifecycle of host: created means attached, destroyed means detached.
 */
class LifecycleDelegateImpl(owner: LifecycleOwner, private val host: RouteHost<*>) :
    LifecycleRegistry(owner), LifecycleDelegate {

    private val listeners = CopyOnWriteArrayList<ControlEventHolder>()

    override fun addListener(listener: ControlEventHolder) {
        // addIfAbsent keeps a listener that is added twice from being told twice.
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ControlEventHolder) {
        listeners.remove(listener)
    }

    override fun handleLifecycleEvent(event: Lifecycle.Event) {
        // The super call comes first, so listeners see the registry already in its new state.
        super.handleLifecycleEvent(event)
        when (event) {
            Lifecycle.Event.ON_CREATE -> listeners.forEach { it.onAttach(host) }
            Lifecycle.Event.ON_DESTROY -> listeners.forEach { it.onDetach(host) }
            else -> {}
        }
    }
}
