/*
 * Declares the operations a controller performs on a chain fragment: linking to a manager,
 * applying config, attaching listeners, and changing the chain's expansion, visibility and view.
 * Almost every method takes the RallavoChainFragment to act on explicitly, while getChainFragment
 * returns the controller's own. bindManager is the only link declared here between a controller
 * and a RallavoChainManager.
 */
package rallavo.api

import androidx.fragment.app.Fragment
import com.ss.android.lark.api.bean.RallavoMode
import com.ss.android.lark.api.ui.NavigationModeListener
import com.ss.android.lark.api.ui.OverlayChangeListener
import com.ss.android.lark.api.ui.ScaleChangeListener
import com.ss.android.lark.api.ui.SplitRatioChangeListener
import com.ss.android.lark.api.ui.WidthChangeListener
import rallavo.config.RallavoChainConfig

interface RallavoChainController {
    /**
     * Non-null, unlike the nullable chain lookups on RallavoChainManager.
     */
    fun getChainFragment(): RallavoChainFragment

    fun bindManager(manager: RallavoChainManager)

    fun applyConfig(chainFragment: RallavoChainFragment, rallavoChainConfig: RallavoChainConfig)

    fun setBackListener(chainFragment: RallavoChainFragment, listener: ScaleChangeListener)

    fun setDragListener(chainFragment: RallavoChainFragment, listener: OverlayChangeListener)

    fun setDismissListener(chainFragment: RallavoChainFragment, listener: NavigationModeListener)

    fun setStateCallback(chainFragment: RallavoChainFragment, listener: WidthChangeListener)

    fun setScrollListener(chainFragment: RallavoChainFragment, listener: SplitRatioChangeListener)

    fun expandChain(chainFragment: RallavoChainFragment)

    fun collapseChain(chainFragment: RallavoChainFragment)

    fun hideChain(chainFragment: RallavoChainFragment)

    fun showChain(chainFragment: RallavoChainFragment)

    fun removeChainView(chainFragment: RallavoChainFragment)

    fun indexOfFragment(chainFragment: RallavoChainFragment, f: Fragment): Int

    /**
     * Runs handler against the given fragment within the given chain; whether that happens at once
     * or later is left to the implementation.
     */
    fun runOnFragment(
        chainFragment: RallavoChainFragment,
        f: Fragment,
        handler: () -> Unit
    )

    fun getRallavoMode(): RallavoMode

    /**
     * Nullable, so a controller may report that it has no peek height.
     */
    fun getPeekHeight(): Int?

    fun setHeightListener(chainFragment: RallavoChainFragment, listener: (Int) -> Unit)

    /**
     * Receives one Int per event, like the height listener declared above.
     */
    fun setSlideListener(chainFragment: RallavoChainFragment, listener: (Int) -> Unit)
}
