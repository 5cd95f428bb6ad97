/*
 * Callback for a panel moving from one height fraction to another, together with its height.
 */
package myai

interface PanelFractionListener {
    fun onPanelFractionChanged(panelFractionBefore: Float, panelFractionAfter: Float, panelHeight: Int)
}
