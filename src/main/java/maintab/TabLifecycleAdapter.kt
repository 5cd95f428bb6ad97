/*
 * Abstract base whose two overrides only forward to the interface's empty defaults.
 */
package maintab

abstract class TabLifecycleAdapter : TabLifecycle {
    override fun onSwitchToSelf(switchToSelf: Boolean) {
        super.onSwitchToSelf(switchToSelf)
    }

    override fun onPause() {
        super.onPause()
    }
}
