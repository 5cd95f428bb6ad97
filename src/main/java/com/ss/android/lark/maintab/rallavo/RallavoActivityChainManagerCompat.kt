/*
 * Wraps the activity's chain manager so that chain creation can attach extra behaviour while most
 * other calls forward unchanged to `proxy`. `install` fetches the manager from `RallavoApi` and
 * binds the wrapper back into it. `createChain` and `createChildChain` record each chain against
 * its fragment. For `BaseTabFragment`s, they register controller callbacks that fan width, fold,
 * scale, overlay, navigation-mode and split-ratio events out to the listener lists kept here.
 * `createChildChain` also manages placeholder fragments, added in split mode and removed in single
 * mode. `clear` winds the chains down before `clearCaches` empties the local state.
 */
package com.ss.android.lark.maintab.rallavo

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.window.embedding.ActivityEmbeddingController
import forsetiapi.RallavoApi
import chainsupport.ChainOptions
import chainsupport.RallavoModeUtils
import chainconfig.ForsetiChainConfig
import rallavo.api.ChainDisposable
import rallavo.api.RallavoChainController
import rallavo.api.RallavoChainFragment
import rallavo.api.RallavoChainManager
import chainlayout.ChainLayoutHost
import device.DeviceUtils
import com.ss.android.lark.api.bean.RallavoMode
import com.ss.android.lark.api.ui.DismissibleFragment
import com.ss.android.lark.api.ui.FragmentCallback
import com.ss.android.lark.api.ui.NavigationMode
import com.ss.android.lark.api.ui.NavigationModeListener
import com.ss.android.lark.api.ui.OverlayChangeListener
import com.ss.android.lark.api.ui.ScaleChangeListener
import com.ss.android.lark.api.ui.SplitRatioChangeListener
import com.ss.android.lark.api.ui.WidthChangeListener
import com.ss.android.lark.forsetiutils.RallavoUtils
import com.ss.android.lark.log.Log
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.utils.ApiUtils
import tracing.ErrorReporter

/**
 * Wraps the manager returned by RallavoApi for this activity and binds the wrapper back into it.
 * The manager must also be a RallavoChainController, or both the cast here and the one in the
 * constructor throw ClassCastException.
 */
class RallavoActivityChainManagerCompat(private val activity: FragmentActivity,
                                        private val proxy: RallavoChainManager) : RallavoChainManager {
    companion object {
        fun install(activity: FragmentActivity) {
            // The same manager object is both wrapped as `proxy` and told to bind the wrapper, so
            // the manager and this wrapper refer to each other after this call.
            val chainManager = ApiUtils.getApi(RallavoApi::class.java).getChainManager(activity)
            (chainManager as RallavoChainController).bindManager(RallavoActivityChainManagerCompat(activity, chainManager))
        }
    }

    // Listener installed on cleared chains so they no longer call back into this instance.
    private object NoOpCallback : Function1<Int, Unit> {
        /**
         * Ignores every value, so a chain given this listener during `clear` delivers nothing to
         * this instance.
         */
        override fun invoke(height: Int) {}
    }

    /**
     * Maps a key, built from the source fragment's `hashCode()` as a string, to the placeholder
     * fragment added for it. An entry is removed when the place mode turns single (unless the
     * placeholder refuses removal) or by `clearCaches`.
     */
    private val placeholderFragments = mutableMapOf<String, Fragment>()
    /**
     * Receives the width passed to `onWidthChanged` for the current chain, and the controller's
     * peek height when added with `sticky` set.
     */
    private val peekHeightListeners = mutableListOf<(Int) -> Unit>()
    private val scaleListeners = mutableListOf<(Float) -> Unit>()
    private val overlayListeners = mutableListOf<(Boolean) -> Unit>()
    /**
     * Each listener receives `true` when the current chain reports a width of zero or less,
     * otherwise `false`.
     */
    private val foldStateListeners = mutableListOf<(Boolean) -> Unit>()
    private val navigationModeListeners = mutableListOf<(NavigationMode) -> Unit>()
    /**
     * Unlike the other listener lists, this one is not emptied by `clearCaches`; only
     * `clearSplitRatioListeners` empties it.
     */
    private val splitRatioListeners = mutableListOf<(Float) -> Unit>()
    /**
     * Same object as `proxy`, cast once so controller-only calls can be made; the cast throws if
     * the manager lacks that interface.
     */
    private val controller = proxy as RallavoChainController
    /**
     * Read once at construction; later device state changes are not reflected.
     */
    private val isFold = DeviceUtils.isFoldDevice()

    /**
     * Filled by `createChain` and `createChildChain`. An entry leaves when its fragment reaches
     * `onDestroy`, when `removeChain` removes its chain, or when `clearCaches` runs.
     */
    private val chainsByFragment = mutableMapOf<Fragment, RallavoChainFragment>()

    /**
     * Starts a separate activity, with this activity as the launching context.
     */
    private fun launchMagicWindowControl() {
        activity.startActivity(Intent(activity, MagicWindowControlActivity::class.java))
    }

    /**
     * Clears the wrapped manager first, then the local maps and listener lists;
     * `splitRatioListeners` is left as it is.
     */
    private fun clearCaches() {
        ErrorReporter.record("modules/biz/core/main-tab/", "RallavoActivityChainManagerCompat", "101")
        Log.i("FST_ChainManagerCompat", "FST_ChainManagerCompat inner clear calls.")
        proxy.clear()
        placeholderFragments.clear()
        chainsByFragment.clear()
        peekHeightListeners.clear()
        scaleListeners.clear()
        overlayListeners.clear()
        foldStateListeners.clear()
        navigationModeListeners.clear()
    }

    /**
     * True when Jetpack WindowManager reports this activity as embedded in a split.
     */
    private fun isMagicWindowActive() = ActivityEmbeddingController.getInstance(activity).isActivityEmbedded(activity)

    /**
     * Hides and pops everything first. Each tracked chain then has its height listener replaced by
     * `NoOpCallback` before being run through show, view removal, expand, collapse and hide, so
     * the height changes those steps cause do not reach this instance. `clearCaches` runs last.
     */
    override fun clear() {
        ErrorReporter.record("modules/biz/core/main-tab/", "RallavoActivityChainManagerCompat", "86")
        Log.i("FST_ChainManagerCompat", "FST_ChainManagerCompat calls clear.")
        hideAll()
        popAll()

        // Iterates over a copy of the values, so removals from `chainsByFragment` during these
        // calls cannot disturb the loop.
        chainsByFragment.values.toList().forEach {
            controller.setHeightListener(it, NoOpCallback)
            controller.showChain(it)
            controller.removeChainView(it)
            controller.expandChain(it)
            controller.collapseChain(it)
            controller.hideChain(it)
        }
        clearCaches()
    }

    /**
     * Gives callers the wrapped manager directly; calls made on it skip this wrapper's
     * bookkeeping.
     */
    fun getProxy() : RallavoChainManager {
        return proxy
    }

    fun clearSplitRatioListeners() {
        splitRatioListeners.clear()
    }

    /**
     * The `ScaleChangeListener` goes in through `setBackListener` and the `OverlayChangeListener`
     * through `setDragListener`. Events from any chain set up this way reach every registered
     * listener, with no check of which chain is current.
     */
    private fun attachScaleAndOverlayListeners(chain: RallavoChainFragment) {
        controller.setBackListener(chain, object : ScaleChangeListener {
            override fun onScaleChanged(scaleFactor: Float) {
                scaleListeners.forEach { it.invoke(scaleFactor) }
            }
        })
        controller.setDragListener(chain, object : OverlayChangeListener {
            override fun onOverlayChanged(isShowOverlay: Boolean) {
                overlayListeners.forEach { it.invoke(isShowOverlay) }
            }
        })
    }

    /**
     * Forwards widths to `peekHeightListeners` only while this chain is the controller's current
     * chain fragment; width-start events are ignored.
     */
    private fun attachWidthListener(chain: RallavoChainFragment) {
        controller.setStateCallback(chain, object : WidthChangeListener {
            override fun onWidthChangeStart(width: Int) {
            }

            override fun onWidthChanged(width: Int) {
                if (chain == controller.getChainFragment()) {
                    peekHeightListeners.forEach { it.invoke(width) }
                }
            }
        })
    }

    /**
     * When adaptive layout is off, this only records and logs, and registers nothing, so
     * `navigationModeListeners` never hear from this chain.
     */
    private fun attachNavigationModeListener(chain: RallavoChainFragment) {
        if (!RallavoUtils.isAdaptiveLayoutEnabled()) {
            ErrorReporter.record("modules/biz/core/main-tab/", "RallavoActivityChainManagerCompat", "213")
            Log.i("FST_ChainManagerCompat", "returns initNavigationModeChangedListeners.")
            return
        }

        controller.setDismissListener(chain, object : NavigationModeListener {
            override fun onNavigationModeChanged(navigationMode: NavigationMode) {
                navigationModeListeners.forEach { it.invoke(navigationMode) }
            }
        })
    }

    /**
     * Every split-ratio change from the chain is passed unchanged to each listener in
     * `splitRatioListeners`.
     */
    private fun attachSplitRatioListener(chain: RallavoChainFragment) {
        controller.setScrollListener(chain, object : SplitRatioChangeListener {
            override fun onSplitRatioChanged(splitRatio: Float) {
                splitRatioListeners.forEach { it.invoke(splitRatio) }
            }
        })
    }

    /**
     * The add methods append without a duplicate check, so a callback added twice runs twice.
     * `removeNavigationModeListener` removes only the first matching occurrence.
     */
    fun addFoldStateListener(callback: ((Boolean) -> Unit)) {
        foldStateListeners += callback
    }

    fun addNavigationModeListener(callback: (NavigationMode) -> Unit) {
        navigationModeListeners += callback
    }

    fun addOverlayListener(callback: ((Boolean) -> Unit)) {
        overlayListeners += callback
    }

    fun addSplitRatioListener(callback: (Float) -> Unit) {
        splitRatioListeners += callback
    }

    fun addScaleListener(callback: ((Float) -> Unit)) {
        scaleListeners += callback
    }

    fun removeNavigationModeListener(callback: (NavigationMode) -> Unit) {
        navigationModeListeners -= callback
    }

    /**
     * Turns width into a fold flag for the current chain only: a width of 0 sends `true`, and a
     * width of 480 sends `false`.
     */
    private fun attachFoldWidthListener(chain: RallavoChainFragment, fragment: Fragment) {
        controller.setStateCallback(chain, object : WidthChangeListener {
            override fun onWidthChangeStart(width: Int) {
            }

            override fun onWidthChanged(width: Int) {
                if (chain == controller.getChainFragment()) {
                    foldStateListeners.forEach { it.invoke(width <= 0) }
                }
            }
        })
    }

    /**
     * With `sticky`, the new callback also gets the controller's current peek height at once,
     * converted with `toInt()`. Nothing is sent when that value is null.
     */
    fun addPeekHeightListener(callback: (Int) -> Unit, sticky: Boolean) {
        peekHeightListeners += callback
        if (sticky) {
            controller.getPeekHeight()?.let { callback.invoke(it.toInt()) }
        }
    }

    fun applyChainConfig(chain: RallavoChainFragment, rallavoChainConfig: ForsetiChainConfig) {
        controller.applyConfig(chain, rallavoChainConfig)
    }

    /**
     * In adaptive layout with a narrow window, and a config that does not require the placeholder,
     * this sets the global skipped flag and adds nothing. Otherwise it resets the flag and adds
     * the config's placeholder as a chain above `source`, unless the placeholder stored for `key`
     * is still added.
     */
    private fun addPlaceholder(source: Fragment, key: String, tag: String, chainConfig: ForsetiChainConfig) {
        if (RallavoUtils.isAdaptiveLayoutEnabled()
                && !RallavoUtils.isWideWindow(activity)
                && !chainConfig.placeholderConfig().alwaysShow()) {
            RallavoUtils.setPlaceholderSkipped(true)
            return
        }
        RallavoUtils.setPlaceholderSkipped(false)
        // A missing entry, or a placeholder that is no longer added, both fall through, so a fresh
        // placeholder is requested from the config.
        if (placeholderFragments[key]?.isAdded == true) return
        val placeholder = chainConfig.placeholderFragment()
        // The result of addChainAbove is ignored, so the placeholder is stored under the key even
        // if no chain was added. A later call with the same key adds nothing while that placeholder
        // is added.
        addChainAbove(placeholder, tag, source, ChainOptions())
        placeholderFragments[key] = placeholder

    }

    /**
     * With adaptive layout on, this also registers the fold listener and carries on. On a fold
     * device without adaptive layout, it only marks the placeholder as skipped and returns.
     * Otherwise, a placeholder is added in split mode at three points: the fragment's `onCreate`,
     * a place-mode change, and a slide callback with value 1.
     */
    private fun initFoldPlaceholder(chain: RallavoChainFragment, fragment: Fragment, tag: String, config: ForsetiChainConfig) {
        if (RallavoUtils.isAdaptiveLayoutEnabled()) {
            ErrorReporter.record("modules/biz/core/main-tab/", "RallavoActivityChainManagerCompat", "114")
            Log.i("FST_ChainManagerCompat", "initWidthChangedListener.")
            initFoldListener(chain, fragment, tag, config)
        } else if (isFold) {
            ErrorReporter.record("modules/biz/core/main-tab/", "RallavoActivityChainManagerCompat", "118")
            Log.i("FST_ChainManagerCompat", "current device is fold, returns add placeholder.")
            RallavoUtils.setPlaceholderSkipped(true)
            return
        }
        // Built the same way as in `initFoldListener`, so both paths read and write the same
        // `placeholderFragments` entry.
        val key = fragment.hashCode().toString()
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Checked when the fragment is created, so a fragment created while already in
                // split mode gets its placeholder without waiting for a mode change.
                val mode = controller.getRallavoMode()
                if (RallavoModeUtils.isSplitMode(mode)) {
                    addPlaceholder(fragment, key, tag, config)
                }
            }
        })

        // Switching to split mode adds the placeholder through `runOnFragment`; switching to
        // single mode takes it away again.
        observePlaceMode({ mode ->
            if (RallavoModeUtils.isSplitMode(mode)) {
                controller.runOnFragment(chain, fragment) {
                    addPlaceholder(fragment, key, tag, config)
                }
            } else if (RallavoModeUtils.isSingleMode(mode)) {
                val placeholder = placeholderFragments[key]
                // A `DismissibleFragment` that reports itself not removable stays attached, and
                // its map entry is kept.
                if (placeholder is DismissibleFragment && !placeholder.isRemovable()) return@observePlaceMode
                placeholder?.apply {
                    // The view is made invisible before removal, so it is hidden even while the
                    // removal is still in progress.
                    this.view?.visibility = View.INVISIBLE
                    removeFragment(this)
                }
                placeholderFragments.remove(key)
            }
        })

        // Adds the placeholder only when the callback value is exactly 1 and the current mode is
        // split.
        controller.setSlideListener(chain) {
            val mode = controller.getRallavoMode()
            if (RallavoModeUtils.isSplitMode(mode) && it == 1)
                addPlaceholder(fragment, key, tag, config)
        }
    }

    /**
     * On every fold change reported by the manager, adds the placeholder through `runOnFragment`
     * while the mode is split, using the same hash-based key.
     */
    private fun initFoldListener(chain: RallavoChainFragment, fragment: Fragment, tag: String, rallavoChainConfig: ForsetiChainConfig) {
        observeFoldChange {
            val mode = controller.getRallavoMode()
            if (RallavoModeUtils.isSplitMode(mode)) {
                controller.runOnFragment(chain, fragment) {
                    val key = fragment.hashCode().toString()
                    addPlaceholder(fragment, key, tag, rallavoChainConfig)
                }
            }
        }
    }

    /**
     * Same setup as `createChildChain` except for placeholder handling, which only child chains
     * get.
     */
    override fun createChain(chainKey: String, fragment: Fragment, tag: String, rallavoChainConfig: ForsetiChainConfig): RallavoChainFragment {
        val chainFragment = proxy.createChain(chainKey, fragment, tag, rallavoChainConfig)
        chainsByFragment[fragment] = chainFragment
        forgetOnDestroy(fragment)
        if (fragment is BaseTabFragment) {
            attachWidthListener(chainFragment)
            attachScaleAndOverlayListeners(chainFragment)
            attachFoldWidthListener(chainFragment, fragment)
            attachNavigationModeListener(chainFragment)
            attachSplitRatioListener(chainFragment)

        }
        return chainFragment
    }

    /**
     * Placeholder handling is set up before the listeners, so its mode observer and `onCreate`
     * observer are registered on the fragment first.
     */
    override fun createChildChain(chainKey: String, fragment: Fragment, tag: String, rallavoChainConfig: ForsetiChainConfig): RallavoChainFragment  {
        val chainFragment = proxy.createChildChain(chainKey, fragment, tag, rallavoChainConfig)
        chainsByFragment[fragment] = chainFragment
        forgetOnDestroy(fragment)
        if (fragment is BaseTabFragment) {
            initFoldPlaceholder(chainFragment, fragment, tag, rallavoChainConfig)
            attachWidthListener(chainFragment)
            attachScaleAndOverlayListeners(chainFragment)
            attachFoldWidthListener(chainFragment, fragment)
            attachNavigationModeListener(chainFragment)
            attachSplitRatioListener(chainFragment)
        }
        return chainFragment
    }

    /**
     * Each create call adds its own observer. Repeated creates for one fragment therefore remove
     * the same map entry several times, which has no further effect.
     */
    private fun forgetOnDestroy(fragment: Fragment) {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                chainsByFragment.remove(fragment)
            }
        })
    }

    /**
     * A null from the proxy is returned as is. The control activity is launched only when the mode
     * is single, the activity is embedded, and `prefixFragment` sits at index 0 of the new chain.
     */
    override fun addChainAbove(fragment: Fragment, tag: String, prefixFragment: Fragment, options: ChainOptions): RallavoChainFragment? {
        val chainFragment = proxy.addChainAbove(fragment, tag, prefixFragment, options) ?: return null
        val isFirstInAnchorChain = controller.indexOfFragment(chainFragment, prefixFragment) == 0

        if (RallavoModeUtils.isSingleMode(controller.getRallavoMode()) && isMagicWindowActive() && isFirstInAnchorChain) {
            launchMagicWindowControl()
        }
        return chainFragment
    }

    /**
     * Same launch rule as `addChainAbove`, applied to a chain added below the anchor.
     */
    override fun addChainBelow(fragment: Fragment, tag: String, prefixFragment: Fragment, options: ChainOptions): RallavoChainFragment? {
        val chainFragment = proxy.addChainBelow(fragment, tag, prefixFragment, options) ?: return null
        val isFirstInAnchorChain = controller.indexOfFragment(chainFragment, prefixFragment) == 0

        if (RallavoModeUtils.isSingleMode(controller.getRallavoMode()) && isMagicWindowActive() && isFirstInAnchorChain) {
            launchMagicWindowControl()
        }

        return chainFragment
    }

    /**
     * From here on, most overrides forward straight to `proxy` and leave `chainsByFragment`, the
     * placeholders and the listener lists untouched; `removeChain` is the exception.
     */
    override fun getChainOfFragment(fragment: Fragment): RallavoChainFragment? {
        return proxy.getChainOfFragment(fragment)
    }

    override fun dismissAll() = proxy.dismissAll()

    /**
     * `initFoldPlaceholder` relies on this forwarding to learn about split and single mode
     * changes.
     */
    override fun observePlaceMode(callback: (RallavoMode) -> Unit, sticky: Boolean): ChainDisposable {
        return proxy.observePlaceMode(callback, sticky)
    }

    override fun getContentView(): View = proxy.getContentView()

    override fun getChain(chainKey: String): RallavoChainFragment? {
        return proxy.getChain(chainKey)
    }


    override fun isExpanded() = proxy.isExpanded()

    override fun addFragmentToChain(chainKey: String, fragment: Fragment, tag: String, half: Boolean, options: ChainOptions): Boolean {
        return proxy.addFragmentToChain(chainKey, fragment, tag, half, options)
    }

    override fun addCallback(callback: WidthChangeListener) = proxy.addCallback(callback)

    override fun getTransitionHost(): ChainLayoutHost = proxy.getTransitionHost()

    /**
     * `initFoldListener` subscribes through this method, so fold events come straight from the
     * wrapped manager.
     */
    override fun observeFoldChange(callback: (Boolean) -> Unit) = proxy.observeFoldChange(callback)

    override fun attachChain(chain: RallavoChainFragment, fm: FragmentManager) {
        proxy.attachChain(chain, fm)
    }

    override fun containsFragment(bizFragment: Fragment): Boolean {
        return proxy.containsFragment(bizFragment)
    }

    override fun pushFragment(fragment: Fragment, callback: FragmentCallback) = proxy.pushFragment(fragment, callback)

    override fun setInterceptor(interceptor: () -> Boolean) = proxy.setInterceptor(interceptor)

    /**
     * Also called at the start of `clear`, before the chains are walked.
     */
    override fun hideAll() = proxy.hideAll()

    override fun addFragmentAfter(fragment: Fragment, tag: String, anchorFragment: Fragment, half: Boolean, options: ChainOptions) {
        proxy.addFragmentAfter(fragment, tag, anchorFragment, half, options)
    }

    override fun setPeekHeight(peekHeightInPx: Int) = proxy.setPeekHeight(peekHeightInPx)

    override fun pushFragmentWithCallback(fragment: Fragment, callback: FragmentCallback) = proxy.pushFragmentWithCallback(fragment, callback)

    override fun setVisible(visible: Boolean) = proxy.setVisible(visible)

    override fun setSkipAnimation(skip: Boolean) = proxy.setSkipAnimation(skip)

    override fun registerLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks) {
        proxy.registerLifecycleListener(callback)
    }

    override fun setDragDisabled(disabled: Boolean) = proxy.setDragDisabled(disabled)

    override fun getMode(): RallavoMode = proxy.getMode()

    override fun setStyle(style: Int) = proxy.setStyle(style)

    /**
     * Does not update `placeholderFragments`, so a placeholder removed this way keeps its entry.
     * `addPlaceholder` then sees `isAdded` as false and adds a new one.
     */
    override fun removeFragment(fragment: Fragment) {
        proxy.removeFragment(fragment)
    }

    override fun findChain(chainKey: String): RallavoChainFragment?  {
        return proxy.findChain(chainKey)
    }

    override fun getChainFragment(chian: RallavoChainFragment): Fragment {
        return proxy.getChainFragment(chian)
    }

    /**
     * `also` returns the proxy's result unchanged after every `chainsByFragment` entry whose value
     * equals `chain` has been dropped.
     */
    override fun removeChain(chain: RallavoChainFragment) = proxy.removeChain(chain)
            .also { chainsByFragment.values.removeAll { value -> value == chain } }

    override fun addLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks) = proxy.addLifecycleListener(callback)

    override fun removeLifecycleListener(callback: FragmentManager.FragmentLifecycleCallbacks) = proxy.removeLifecycleListener(callback)

    override fun popUntilFragment(sourceFragment: Fragment, tag: String, inclusive: Boolean): Fragment? {
        return proxy.popUntilFragment(sourceFragment, tag, inclusive)
    }

    /**
     * Also called by `clear`, after `hideAll` and before the tracked chains are walked.
     */
    override fun popAll() {
        proxy.popAll()
    }

    override fun hasChains() = proxy.hasChains()

    override fun getCurrentFragment() = proxy.getCurrentFragment()

    override fun setStateListener(callback: WidthChangeListener) = proxy.setStateListener(callback)

    override fun resetLayout() = proxy.resetLayout()

    override fun observeVisibility(callback: (Boolean) -> Unit) = proxy.observeVisibility(callback)

}
