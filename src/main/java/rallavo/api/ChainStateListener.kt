/*
 * Callback pair for a chain moving between the expanded and collapsed states.
 */
package rallavo.api

interface ChainStateListener {

    fun onExpanded()

    fun onCollapsed()

}
