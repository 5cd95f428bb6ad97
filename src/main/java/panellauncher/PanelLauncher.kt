/*
 * Builds a panel's fragment lazily from its config and factory, then hands back that same fragment
 * and sets its back-key listener.
 */
package panellauncher

import panelconfig.PanelConfig
import panelfragment.PanelDialogFragment
import panelhost.BackPressListener
import panelhost.PanelFactory

/**
 * Makes a panel's fragment from its config, once.
 */
class PanelLauncher(private val config: PanelConfig, private val factory: PanelFactory) {
    /**
     * The first access creates the fragment, so calling setBackPressListener before getFragment
     * also creates it.
     */
    private val panel: PanelDialogFragment by lazy {
        factory.createFragment().apply {
            arguments = config.bundle
            heightRatio = config.height
        }
    }

    fun getFragment(): PanelDialogFragment = panel

    fun setBackPressListener(listener: BackPressListener) {
        panel.backPressListener = listener
    }
}
