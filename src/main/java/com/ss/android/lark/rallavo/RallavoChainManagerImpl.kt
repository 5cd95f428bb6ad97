/*
 * Keeps one activity's chains in an insertion-ordered map from chain fragment to chain state, and
 * the map's last entry is the current chain that back presses and plain pushes act on. Each chain
 * is a fragment added to the activity's content view. Its own fragments go into that chain's child
 * fragment manager through commit, which runs every transaction at once. Removing a chain's last
 * fragment closes the chain, and closing a chain first closes the chains whose parent it is.
 * Width, height and slide listeners learn a chain's size only through notifyGeometry, which
 * expand, collapse, hide and show call after they change the chain's flags.
 */
package com.ss.android.lark.rallavo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.api.bean.RallavoMode
import com.ss.android.lark.api.ui.FragmentCallback
import com.ss.android.lark.api.ui.NavigationModeListener
import com.ss.android.lark.api.ui.OverlayChangeListener
import com.ss.android.lark.api.ui.ScaleChangeListener
import com.ss.android.lark.api.ui.SplitRatioChangeListener
import com.ss.android.lark.api.ui.WidthChangeListener
import com.ss.android.lark.forsetiutils.RallavoUtils
import com.ss.android.lark.saxmsa667.R
import device.DeviceUtils
import rallavo.api.ChainDisposable
import rallavo.api.RallavoChainController
import rallavo.api.RallavoChainFragment
import rallavo.api.RallavoChainManager
import rallavo.config.RallavoChainConfig
import rallavo.layout.ChainLayoutHost
import rallavo.options.ChainOptions
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 链式布局 The chains of one activity, one at a time as on a phone: each chain is a layer over
 * the activity's content that holds a stack of fragments; the chain added last is on top and
 * current, and the back button takes the current chain's top fragment away (an empty chain
 * closes). Chains sit side by side only when the adaptive layout is on and the window is wide.
 */
class RallavoChainManagerImpl(private val activity: FragmentActivity) :
    RallavoChainManager, RallavoChainController, ChainLayoutHost {

    /**
     * A chain's layer; its fragments live in its own fragment manager.
     */
    class ChainFragment : RallavoChainFragment() {
        /**
         * The container id is where push adds the chain's fragments. A clickable layer takes the
         * touches, so they do not reach the chains or content below it.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply {
                id = R.id.rallavo_chain_container
                setBackgroundColor(ContextCompat.getColor(context, R.color.bg_body))
                isClickable = true
            }
    }

    /**
     * In fragments the bottom fragment comes first and the shown one last. expanded and shown
     * decide the sizes that notifyGeometry reports, and parent is the chain whose removal also
     * closes this one.
     */
    private class Chain(val key: String, val parent: RallavoChainFragment?, var config: RallavoChainConfig) {
        val fragments = mutableListOf<Fragment>()
        var expanded = true
        var shown = true
        val widthListeners = CopyOnWriteArrayList<WidthChangeListener>()
        var scaleListener: ScaleChangeListener? = null
        var overlayListener: OverlayChangeListener? = null
        var navigationModeListener: NavigationModeListener? = null
        var splitRatioListener: SplitRatioChangeListener? = null
        var heightListener: ((Int) -> Unit)? = null
        var slideListener: ((Int) -> Unit)? = null
    }

    /**
     * The map's order is the stacking order. newChain rebuilds the map to place a chain at an
     * index, and the last key is the current chain.
     */
    private val chains = LinkedHashMap<RallavoChainFragment, Chain>()
    private var stateListener: WidthChangeListener? = null
    /**
     * These listeners hear only about the current chain's width, and addCallback keeps each one
     * once. The copy-on-write lists let observers be removed while they are being told.
     */
    private val callbacks = CopyOnWriteArrayList<WidthChangeListener>()
    private val modeObservers = CopyOnWriteArrayList<(RallavoMode) -> Unit>()
    private val visibilityObservers = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private val foldObservers = CopyOnWriteArrayList<(Boolean) -> Unit>()
    /**
     * Both values are read from the window at construction and change only in resetLayout, which
     * tells observers when either one changes.
     */
    private var mode = layoutMode()
    private var folded = isFolded()
    private var style = 0
    private var peekHeight: Int? = null
    /**
     * When this is set, commit adds no transition to the transactions it runs.
     */
    private var skipAnimation = false
    private var dragDisabled = false
    private var interceptor: (() -> Boolean)? = null

    /**
     * A manager bound in this one's place, which the chain service hands out instead.
     */
    var boundManager: RallavoChainManager? = null
        private set

    /**
     * The callback is off until a chain exists and goes off again when the last chain closes, so
     * back presses reach the activity while there are no chains.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // An interceptor that returns true takes the press. Otherwise the current chain's top
            // fragment goes, or the chain itself goes when it holds no fragment, as one recorded
            // by attachChain may not.
            if (interceptor?.invoke() == true) return
            getCurrentFragment()?.let(::removeFragment) ?: current?.let(::removeChain)
        }
    }

    init {
        // The activity is passed as lifecycle owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, backCallback)
    }

    private val current: RallavoChainFragment? get() = chains.keys.lastOrNull()

    /**
     * SPLIT needs both the adaptive layout switch and a wide window; if either is missing, the
     * mode is SINGLE.
     */
    private fun layoutMode() =
        if (RallavoUtils.isAdaptiveLayoutEnabled() && RallavoUtils.isWideWindow(activity)) RallavoMode.SPLIT else RallavoMode.SINGLE

    /**
     * Folded means a foldable device whose window is not wide at the moment.
     */
    private fun isFolded() = DeviceUtils.isFoldDevice() && !RallavoUtils.isWideWindow(activity)

    /**
     * commitNowAllowingStateLoss runs the transaction before it returns and does not throw once
     * the state is saved. So the added fragment, its view and its child manager are ready on the
     * next line, as newChain and push need.
     */
    private fun commit(fm: FragmentManager, transit: Int = FragmentTransaction.TRANSIT_FRAGMENT_OPEN, block: FragmentTransaction.() -> Unit) {
        val transaction = fm.beginTransaction()
        if (!skipAnimation) transaction.setTransition(transit)
        transaction.block()
        transaction.commitNowAllowingStateLoss()
    }

    private fun push(chain: RallavoChainFragment, f: Fragment, tag: String) {
        // A chain this manager does not know gets nothing added, and the fragment is not recorded.
        val state = chains[chain] ?: return
        commit(chain.childFragmentManager) {
            // The old top is hidden, not removed, so removeFragment can show it again.
            state.fragments.lastOrNull()?.let { hide(it) }
            add(R.id.rallavo_chain_container, f, tag)
        }
        // The fragment is recorded after the commit, so fragments.last() is the top one.
        state.fragments += f
    }

    /**
     * A new chain holding f, at index in the order of chains (on top by default), and so on
     * screen under the chains after it.
     */
    private fun newChain(key: String, f: Fragment, tag: String, config: RallavoChainConfig, parent: RallavoChainFragment?, index: Int = chains.size): RallavoChainFragment {
        val chain = ChainFragment()
        // LinkedHashMap cannot insert at a position, so the entries are copied to a list, the new
        // entry goes in at index and the map is refilled; an index outside 0..size throws. With
        // chains [A, B] and index 1, the order becomes [A, new, B], and B stays current.
        val ordered = chains.entries.map { it.toPair() }.toMutableList()
        ordered.add(index, chain to Chain(key, parent, config))
        chains.clear()
        chains.putAll(ordered)
        // The fragment's view is appended to the content view, so it draws above every chain until
        // it is moved.
        commit(activity.supportFragmentManager) { add(android.R.id.content, chain, key) }
        // When a chain follows the new one in order, the new view is moved to just below that
        // chain's view. In the [A, new, B] case it takes B's child index, and B moves up by one.
        val above = ordered.getOrNull(index + 1)?.first?.view
        val view = chain.view
        if (above != null && view != null) {
            val content = getContentView() as ViewGroup
            content.removeView(view)
            content.addView(view, content.indexOfChild(above))
        }
        // The push comes after the chain fragment is added, since it needs the chain's entry and
        // child fragment manager.
        push(chain, f, tag)
        backCallback.isEnabled = true
        return chain
    }

    private fun notifyGeometry(chain: RallavoChainFragment) {
        val state = chains[chain] ?: return
        val content = getContentView()
        // A hidden or collapsed chain reports width 0; otherwise it reports the full content
        // width.
        val width = if (state.shown && state.expanded) content.width else 0
        // The manager-wide state listener and callbacks hear only about the current chain.
        val listeners = state.widthListeners + if (chain == current) listOfNotNull(stateListener) + callbacks else emptyList()
        listeners.forEach {
            it.onWidthChangeStart(width)
            it.onWidthChanged(width)
        }
        // Height is the content height when expanded; otherwise it is the peek height, or 0 if
        // none was set. Slide is 1 or 0. Collapsing with peek height 200 gives width 0, height 200
        // and slide 0.
        state.heightListener?.invoke(if (state.expanded) content.height else peekHeight ?: 0)
        state.slideListener?.invoke(if (state.expanded) 1 else 0)
    }

    // region RallavoChainManager
    override fun setStyle(style: Int) {
        this.style = style
    }

    override fun setPeekHeight(peekHeightInPx: Int) {
        peekHeight = peekHeightInPx
    }

    /**
     * With no chain, a new top-level chain with the default config is made, keyed by the
     * fragment's class name. Otherwise the fragment goes on top of the current chain. The callback
     * is told in both cases.
     */
    override fun pushFragment(f: Fragment, callback: FragmentCallback) {
        val chain = current
        if (chain == null) createChain(f.javaClass.name, f, f.javaClass.name, RallavoChainConfig.createDefault())
        else push(chain, f, f.javaClass.name)
        callback.onPushed(f)
    }

    override fun pushFragmentWithCallback(f: Fragment, callback: FragmentCallback) = pushFragment(f, callback)

    /**
     * Every chain goes back to its first fragment.
     */
    override fun popAll() {
        // drop(1).reversed() removes the fragments above the first one from the top down, so each
        // removeFragment shows the one below. A chain holding [a, b, c] ends as [a]. The values
        // are copied because removals change the map.
        chains.values.toList().forEach { state -> state.fragments.drop(1).reversed().forEach(::removeFragment) }
    }

    override fun observePlaceMode(callback: (RallavoMode) -> Unit, sticky: Boolean): ChainDisposable {
        // A callback added twice is kept twice, and dispose removes one copy. With sticky set, the
        // callback gets the current mode at once.
        modeObservers += callback
        if (sticky) callback(mode)
        return object : ChainDisposable {
            override fun dispose() {
                modeObservers -= callback
            }
        }
    }

    override fun addFragmentToChain(chainKey: String, f: Fragment, tag: String, half: Boolean, options: ChainOptions): Boolean {
        // The first chain in stacking order with that key is used; false means that no chain has
        // it.
        val chain = getChain(chainKey) ?: return false
        push(chain, f, tag)
        return true
    }

    /**
     * The fragments after anchorFragment in its chain make way for f.
     */
    override fun addFragmentAfter(f: Fragment, tag: String, anchorFragment: Fragment, half: Boolean, options: ChainOptions) {
        val chain = getChainOfFragment(anchorFragment) ?: return
        val state = chains.getValue(chain)
        // With fragments [a, b, c] and anchor a, c and then b are removed and f is pushed, giving
        // [a, f]. An anchor on top removes nothing. The anchor stays, so the chain never empties
        // here.
        state.fragments.drop(state.fragments.indexOf(anchorFragment) + 1).reversed().forEach(::removeFragment)
        push(chain, f, tag)
    }

    /**
     * Keys need not be unique; the earliest chain in stacking order wins.
     */
    override fun getChain(chainKey: String): RallavoChainFragment? = chains.entries.firstOrNull { it.value.key == chainKey }?.key

    override fun popUntilFragment(sourceFragment: Fragment, tag: String, inclusive: Boolean): Fragment? {
        val chain = getChainOfFragment(sourceFragment) ?: return null
        val state = chains.getValue(chain)
        val index = state.fragments.indexOfFirst { it.tag == tag }
        // The first fragment whose tag matches counts. When none matches, nothing is popped and
        // the top fragment is returned.
        if (index < 0) return state.fragments.lastOrNull()
        // With tags [x, y, z] and tag y, inclusive false removes z and returns y, and inclusive
        // true removes z and y and returns x. Removing every fragment closes the chain, and the
        // lookup below then returns null.
        state.fragments.drop(if (inclusive) index else index + 1).reversed().forEach(::removeFragment)
        return chains[chain]?.fragments?.lastOrNull()
    }

    /**
     * Its child chains close with it.
     */
    override fun removeChain(chain: RallavoChainFragment) {
        // Because the chain leaves the map first, a call for a chain already gone returns at once,
        // which ends the recursion when a child is reached again.
        if (chains.remove(chain) == null) return
        // filterValues builds a new map, so the recursive removals do not disturb this loop.
        chains.filterValues { it.parent == chain }.keys.forEach(::removeChain)
        commit(activity.supportFragmentManager, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) { remove(chain) }
        // When the last chain is gone, the back callback turns off and back presses go to the
        // activity.
        backCallback.isEnabled = chains.isNotEmpty()
    }

    override fun setSkipAnimation(skip: Boolean) {
        skipAnimation = skip
    }

    override fun addChainAbove(f: Fragment, tag: String, prefixFragment: Fragment, options: ChainOptions): RallavoChainFragment? {
        val prefix = getChainOfFragment(prefixFragment) ?: return null
        // The new chain sits just above the prefix chain in order, shares its config and has it as
        // parent, so it closes with the prefix chain. tag serves as both chain key and fragment
        // tag.
        return newChain(tag, f, tag, chains.getValue(prefix).config, prefix, chains.keys.indexOf(prefix) + 1)
    }

    override fun addChainBelow(f: Fragment, tag: String, prefixFragment: Fragment, options: ChainOptions): RallavoChainFragment? {
        val prefix = getChainOfFragment(prefixFragment) ?: return null
        val state = chains.getValue(prefix)
        // The new chain takes the prefix chain's own index, so it sits just below it. It gets the
        // same parent, so it closes with that parent and not with the prefix chain.
        return newChain(tag, f, tag, state.config, state.parent, chains.keys.indexOf(prefix))
    }

    override fun createChain(chainKey: String, f: Fragment, tag: String, rallavoChainConfig: RallavoChainConfig): RallavoChainFragment =
        newChain(chainKey, f, tag, rallavoChainConfig, null)

    /**
     * The parent is whichever chain is current at the call, or none when there are no chains.
     */
    override fun createChildChain(chainKey: String, f: Fragment, tag: String, rallavoChainConfig: RallavoChainConfig): RallavoChainFragment =
        newChain(chainKey, f, tag, rallavoChainConfig, current)

    override fun findChain(chainKey: String): RallavoChainFragment? = getChain(chainKey)

    /**
     * A fragment that is in no chain gives null, which containsFragment checks for.
     */
    override fun getChainOfFragment(f: Fragment): RallavoChainFragment? = chains.entries.firstOrNull { f in it.value.fragments }?.key

    override fun hasChains(): Boolean = chains.isNotEmpty()

    override fun containsFragment(bizFragment: Fragment): Boolean = getChainOfFragment(bizFragment) != null

    override fun attachChain(chain: RallavoChainFragment, fm: FragmentManager) {
        // A chain made outside this manager is recorded with no fragments and keyed by its tag, or
        // by its hash code when it has no tag. So back closes it at once.
        if (chain !in chains) chains[chain] = Chain(chain.tag ?: chain.hashCode().toString(), null, chain.config)
        // The chain is added to the given fragment manager, which need not be the activity's, and
        // only when it is not added already.
        if (!chain.isAdded) commit(fm) { add(android.R.id.content, chain, chains.getValue(chain).key) }
        backCallback.isEnabled = true
    }

    /**
     * The chain's top fragment; the chain itself when it holds none.
     */
    override fun getChainFragment(chian: RallavoChainFragment): Fragment = chains[chian]?.fragments?.lastOrNull() ?: chian

    /**
     * Null when there is no chain or the current chain holds no fragments.
     */
    override fun getCurrentFragment(): Fragment? = current?.let { chains[it]?.fragments?.lastOrNull() }

    /**
     * An emptied chain closes.
     */
    override fun removeFragment(f: Fragment) {
        val chain = getChainOfFragment(f) ?: return
        val state = chains.getValue(chain)
        state.fragments.remove(f)
        // A chain left empty closes, and its child fragment manager goes with the chain fragment,
        // so no separate remove is committed.
        if (state.fragments.isEmpty()) {
            removeChain(chain)
            return
        }
        // Otherwise f is removed and the new top is shown again, which undoes the hide done in
        // push.
        commit(chain.childFragmentManager, FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            remove(f)
            show(state.fragments.last())
        }
    }

    /**
     * requireViewById throws rather than returning null when the content view is missing.
     */
    override fun getContentView(): View = activity.requireViewById(android.R.id.content)

    override fun getMode(): RallavoMode = mode

    override fun getTransitionHost(): ChainLayoutHost = this

    /**
     * The true flag registers recursively, so fragments inside the chains' child fragment managers
     * are reported too.
     */
    override fun addLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks) =
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callback, true)

    override fun setStateListener(callback: WidthChangeListener) {
        stateListener = callback
    }

    override fun setVisible(visible: Boolean) {
        // A chain's view is shown only when both the argument and its own shown flag allow it, so
        // a hide from hideChain outlasts setVisible(true). The flags themselves are not changed.
        chains.forEach { (chain, state) -> chain.view?.visibility = if (visible && state.shown) View.VISIBLE else View.GONE }
        visibilityObservers.forEach { it(visible) }
    }

    override fun setInterceptor(interceptor: () -> Boolean) {
        this.interceptor = interceptor
    }

    override fun setDragDisabled(disabled: Boolean) {
        dragDisabled = disabled
    }

    /**
     * False when there is no chain.
     */
    override fun isExpanded(): Boolean = current?.let { chains[it]?.expanded } ?: false

    override fun addCallback(callback: WidthChangeListener) {
        callbacks.addIfAbsent(callback)
    }

    override fun dismissAll() {
        // The keys are copied since removeChain changes the map. Children already closed with
        // their parent are skipped by removeChain's early return.
        chains.keys.toList().forEach(::removeChain)
    }

    /**
     * Lays the chains out again for the window as it is now, telling the observers of a new mode
     * or fold state.
     */
    override fun resetLayout() {
        // Only the mode and fold state are recomputed here, and observers hear of a value only
        // when it has changed.
        val newMode = layoutMode()
        if (newMode != mode) {
            mode = newMode
            modeObservers.forEach { it(newMode) }
        }
        val nowFolded = isFolded()
        if (nowFolded != folded) {
            folded = nowFolded
            foldObservers.forEach { it(nowFolded) }
        }
    }

    override fun registerLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks) = addLifecycleListener(callback)

    override fun removeLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks) =
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callback)

    override fun observeVisibility(callback: (Boolean) -> Unit) {
        visibilityObservers += callback
    }

    override fun observeFoldChange(callback: (Boolean) -> Unit) {
        foldObservers += callback
    }

    override fun hideAll() {
        // Each chain goes through hideChain, so the listeners of each chain get width 0.
        chains.keys.toList().forEach(::hideChain)
    }

    /**
     * Closes every chain and forgets every listener.
     */
    override fun clear() {
        // Closing every chain also turns off the back callback. The manager's listeners and
        // observers are then emptied, but boundManager and the style, peek height and animation
        // settings stay.
        dismissAll()
        stateListener = null
        interceptor = null
        callbacks.clear()
        modeObservers.clear()
        visibilityObservers.clear()
        foldObservers.clear()
    }
    // endregion

    // region RallavoChainController
    override fun getChainFragment(): RallavoChainFragment = checkNotNull(current) { "no chain in $activity" }

    override fun bindManager(manager: RallavoChainManager) {
        boundManager = manager
    }

    override fun applyConfig(chainFragment: RallavoChainFragment, rallavoChainConfig: RallavoChainConfig) {
        chains[chainFragment]?.config = rallavoChainConfig
    }

    override fun setBackListener(chainFragment: RallavoChainFragment, listener: ScaleChangeListener) {
        chains[chainFragment]?.scaleListener = listener
    }

    override fun setDragListener(chainFragment: RallavoChainFragment, listener: OverlayChangeListener) {
        chains[chainFragment]?.overlayListener = listener
    }

    override fun setDismissListener(chainFragment: RallavoChainFragment, listener: NavigationModeListener) {
        chains[chainFragment]?.navigationModeListener = listener
    }

    /**
     * A chain keeps every width callback set on it, as the main activity sets one for peek heights
     * and one for fold states.
     */
    override fun setStateCallback(chainFragment: RallavoChainFragment, listener: WidthChangeListener) {
        // addIfAbsent keeps a listener that is set twice only once.
        chains[chainFragment]?.widthListeners?.addIfAbsent(listener)
    }

    override fun setScrollListener(chainFragment: RallavoChainFragment, listener: SplitRatioChangeListener) {
        chains[chainFragment]?.splitRatioListener = listener
    }

    override fun expandChain(chainFragment: RallavoChainFragment) {
        chains[chainFragment]?.expanded = true
        // The flag changes only for a known chain, and notifyGeometry also returns at once for an
        // unknown one.
        notifyGeometry(chainFragment)
    }

    override fun collapseChain(chainFragment: RallavoChainFragment) {
        chains[chainFragment]?.expanded = false
        // A collapsed chain reports width 0 and the peek height to its listeners.
        notifyGeometry(chainFragment)
    }

    override fun hideChain(chainFragment: RallavoChainFragment) {
        chains[chainFragment]?.shown = false
        // The view goes GONE and width 0 is reported, while expanded is kept for when showChain
        // runs.
        chainFragment.view?.visibility = View.GONE
        notifyGeometry(chainFragment)
    }

    override fun showChain(chainFragment: RallavoChainFragment) {
        chains[chainFragment]?.shown = true
        chainFragment.view?.visibility = View.VISIBLE
        notifyGeometry(chainFragment)
    }

    override fun removeChainView(chainFragment: RallavoChainFragment) = removeChain(chainFragment)

    /**
     * -1 when the chain is unknown or does not hold f.
     */
    override fun indexOfFragment(chainFragment: RallavoChainFragment, f: Fragment): Int = chains[chainFragment]?.fragments?.indexOf(f) ?: -1

    /**
     * Runs handler once f is created in the chain: at once when it already is.
     */
    override fun runOnFragment(chainFragment: RallavoChainFragment, f: Fragment, handler: () -> Unit) {
        // Both checks are needed: a fragment outside the chain, or one not yet created, waits for
        // an onCreate.
        if (indexOfFragment(chainFragment, f) >= 0 && f.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            handler()
            return
        }
        f.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The observer removes itself first, so the handler runs once. A lifecycle at
                // CREATED or later replays onCreate to a new observer, so a created fragment
                // outside the chain also runs the handler at once.
                owner.lifecycle.removeObserver(this)
                handler()
            }
        })
    }

    override fun getRallavoMode(): RallavoMode = mode

    /**
     * Null until setPeekHeight is called, and notifyGeometry then uses 0.
     */
    override fun getPeekHeight(): Int? = peekHeight

    override fun setHeightListener(chainFragment: RallavoChainFragment, listener: (Int) -> Unit) {
        // notifyGeometry calls this with the content height or the peek height.
        chains[chainFragment]?.heightListener = listener
    }

    override fun setSlideListener(chainFragment: RallavoChainFragment, listener: (Int) -> Unit) {
        // notifyGeometry calls this with 1 when expanded and 0 when collapsed.
        chains[chainFragment]?.slideListener = listener
    }
    // endregion
}
