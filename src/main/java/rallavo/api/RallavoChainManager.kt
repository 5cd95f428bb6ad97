/*
 * Declares how chains of fragments are created, looked up, extended and torn down, along with
 * layout state such as mode, peek height, visibility and expansion. Chains are created and found
 * by string key. Fragments can be added to a keyed chain, placed after an anchor fragment, or
 * started as new chains above or below a prefix fragment. Observers cover place mode, visibility,
 * fold changes and fragment lifecycle.
 */
package rallavo.api

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ss.android.lark.api.bean.RallavoMode
import com.ss.android.lark.api.ui.FragmentCallback
import com.ss.android.lark.api.ui.WidthChangeListener
import rallavo.config.RallavoChainConfig
import rallavo.layout.ChainLayoutHost
import rallavo.options.ChainOptions

interface RallavoChainManager {

    fun setStyle(style: Int)

    fun setPeekHeight(peekHeightInPx: Int)

    fun pushFragment(f: Fragment, callback: FragmentCallback)

    fun pushFragmentWithCallback(f: Fragment, callback: FragmentCallback)

    fun popAll()

    /**
     * sticky defaults to false; the returned ChainDisposable is the caller's handle for ending
     * this observation.
     */
    fun observePlaceMode(callback: (RallavoMode) -> Unit, sticky: Boolean = false): ChainDisposable

    /**
     * Returns a Boolean result, unlike addFragmentAfter, which returns nothing.
     */
    fun addFragmentToChain(chainKey: String, f: Fragment, tag: String, half: Boolean, options: ChainOptions): Boolean

    /**
     * half defaults to false here; placement is relative to anchorFragment rather than to a chain
     * key.
     */
    fun addFragmentAfter(f: Fragment, tag: String, anchorFragment: Fragment, half: Boolean = false, options: ChainOptions)

    /**
     * Returns null when no chain is registered under the key.
     */
    fun getChain(chainKey: String): RallavoChainFragment?

    fun popUntilFragment(sourceFragment: Fragment, tag: String, inclusive: Boolean): Fragment?

    fun removeChain(chain: RallavoChainFragment)

    fun setSkipAnimation(skip: Boolean)

    /**
     * Both the above and below variants return a nullable chain, so callers must handle the case
     * where no chain is produced.
     */
    fun addChainAbove(f: Fragment, tag: String, prefixFragment: Fragment,
                      options: ChainOptions): RallavoChainFragment?

    fun addChainBelow(f: Fragment, tag: String, prefixFragment: Fragment,
                      options: ChainOptions): RallavoChainFragment?

    fun createChain(
        chainKey: String,
        f: Fragment,
        tag: String,
        rallavoChainConfig: RallavoChainConfig
    ): RallavoChainFragment

    /**
     * Takes the same parameters as createChain; both return a non-null chain, unlike findChain and
     * getChain.
     */
    fun createChildChain(
        chainKey: String,
        f: Fragment,
        tag: String,
        rallavoChainConfig: RallavoChainConfig
    ): RallavoChainFragment

    fun findChain(chainKey: String): RallavoChainFragment?

    fun getChainOfFragment(f: Fragment): RallavoChainFragment?

    fun hasChains(): Boolean

    fun containsFragment(bizFragment: Fragment): Boolean

    fun attachChain(chain: RallavoChainFragment, fm: FragmentManager)

    /**
     * Returns a non-null Fragment for the given chain, whereas getCurrentFragment may return null.
     */
    fun getChainFragment(chian: RallavoChainFragment): Fragment

    fun getCurrentFragment(): Fragment?

    fun removeFragment(f: Fragment)

    fun getContentView(): View

    fun getMode(): RallavoMode

    fun getTransitionHost(): ChainLayoutHost

    /**
     * Takes the same callback type as registerLifecycleListener; removeLifecycleListener is the
     * only removal method declared for these callbacks.
     */
    fun addLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks)

    fun setStateListener(callback: WidthChangeListener)

    fun setVisible(visible: Boolean)

    fun setInterceptor(interceptor: () -> Boolean)

    fun setDragDisabled(disabled: Boolean)

    fun isExpanded(): Boolean

    fun addCallback(callback: WidthChangeListener)

    fun dismissAll()

    fun resetLayout()

    fun registerLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks)

    fun removeLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks)

    fun observeVisibility(callback: (Boolean) -> Unit)

    fun observeFoldChange(callback: (Boolean) -> Unit)

    fun hideAll()

    fun clear()
}
