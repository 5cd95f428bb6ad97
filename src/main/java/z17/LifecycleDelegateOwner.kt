/*
 * Gives access to the delegate through which a host's attach and detach are heard.
 */
package z17

interface LifecycleDelegateOwner {
    fun getHostDelegate(): LifecycleDelegate
}
