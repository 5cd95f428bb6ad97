/*
 * Hosts a Flutter page in an AppCompat activity and forwards nearly all of its work to a
 * FlutterRouteActivityDelegate created with this activity. That single delegate object is held
 * under four interface-typed fields, so lifecycle events, the FlutterView, plugin lookups and
 * route callbacks all act on the same state. Lifecycle calls are passed on in a fixed order
 * relative to super. Back presses and activity results fall through to the framework only when the
 * delegate does not handle them. Configuration contexts go through a language wrapper and an
 * optional font scale override, and the status bar color is set through a check that can suppress
 * it.
 */
package com.bytedance.flutter.vessel.route

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bytedance.flutter.vessel.monitor.IPageInfo
import com.bytedance.flutter.vessel.support.AppCompatActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import fontscale.FontScaleConfig
import com.ss.android.lark.forsetiutils.RallavoUtils
import com.ss.android.lark.language.service.impl.LanguageSettings
import com.ss.android.lark.log.Log
import fontsize.FontSizeManager
import io.flutter.app.FlutterActivityEvents
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterView
import languagehook.HookManager
import reporting.ErrorReporter

/**
 * 嵌入 Flutter 的 Activity。
 */
open class FlutterRouteActivity :
    AppCompatActivity(),
    FlutterView.Provider,
    PluginRegistry,
    RouteAppPlugin.IRouteCallback,
    IPageInfo {
    private val delegate = FlutterRouteActivityDelegate(this)
    /**
     * These four fields are the same delegate instance viewed through narrower interfaces. If the
     * delegate is replaced, all four must keep pointing at one object.
     */
    private val eventDelegate: FlutterActivityEvents = delegate
    private val viewProvider: FlutterView.Provider = delegate
    private val pluginRegistry: PluginRegistry = delegate
    private val routeCallback: RouteAppPlugin.IRouteCallback = delegate

    open fun getUniquePageName(): String {
        return delegate.getUniqueRouteName()
    }


    /**
     * This class never calls these overridable hooks itself. The defaults are no launch
     * transition, no iOS-style lifecycle alignment and a cover view on finish.
     */
    protected open fun useLaunchTransition(): Boolean {
        return false
    }

    protected open fun getTransitionScreenDrawable(): Drawable {
        return delegate.getLaunchScreenDrawableFromActivityTheme()
    }

    protected open fun isAlignmentWithIOSLifecycle(): Boolean {
        return false
    }

    protected open fun isViewActive(): Boolean {
        return delegate.isViewActive()
    }

    protected open fun showCoverViewWhenFinish(): Boolean {
        return true
    }

    protected open fun onFrameShown() {

    }

    protected fun getCoverView(): View? {
        return delegate.getCoverView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Start-side callbacks call super before the delegate. onStop and onDestroy call the
        // delegate first, so the delegate tears down before the framework does.
        super.onCreate(savedInstanceState)
        eventDelegate.onCreate(savedInstanceState)
    }

    open fun setDefaultStyle() {
        val window = window
        // This flag is needed for the window's statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // TRANSPARENT is 0, so this is 0x40000000: black at alpha 0x40, about 25% opaque.
        val statusBarColor = Color.TRANSPARENT + 0x40000000
        hookWindowStatusBarColor(window, statusBarColor)
        val decorView = window.decorView
        // These flags let content lay out beneath the status bar while the insets stay stable when
        // the bars change.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The delegate reads the bundle before super restores view state, and in
        // onSaveInstanceState the delegate likewise writes before super does.
        delegate.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun getFlutterView(): FlutterView {
        return viewProvider.flutterView
    }

    override fun onNewIntent(intent: Intent) {
        // New intents go only to the delegate, and super is not called. onUserLeaveHint,
        // onTrimMemory, onLowMemory and onRequestPermissionsResult follow the same pattern.
        eventDelegate.onNewIntent(intent)
    }

    override fun onBackPressed() {
        // The delegate returns true when it consumed the press, and only otherwise does the
        // default back handling run. onActivityResult uses the same fallback.
        if (!eventDelegate.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!eventDelegate.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onUserLeaveHint() {
        eventDelegate.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        eventDelegate.onTrimMemory(level)
    }

    override fun onPostResume() {
        super.onPostResume()
        eventDelegate.onPostResume()
    }

    override fun onStart() {
        super.onStart()
        eventDelegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        eventDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        eventDelegate.onPause()
    }

    override fun onStop() {
        eventDelegate.onStop()
        super.onStop()
        // While the enter transition optimizer is active, force a pre-draw pass after stopping.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Any Throwable from the forced pass is swallowed, so onStop still completes.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignore: Throwable) {
            }
        }
    }

    override fun onDestroy() {
        eventDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        eventDelegate.onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        eventDelegate.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        delegate.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The plugin registry methods are final, so subclasses cannot change plugin lookup, and each
     * one forwards straight to the delegate.
     */
    final override fun hasPlugin(pluginKey: String): Boolean {
        return pluginRegistry.hasPlugin(pluginKey)
    }

    final override fun <T : Any?> valuePublishedByPlugin(pluginKey: String): T {
        return pluginRegistry.valuePublishedByPlugin(pluginKey)
    }

    final override fun registrarFor(pluginKey: String): PluginRegistry.Registrar {
        return pluginRegistry.registrarFor(pluginKey)
    }

    override fun onHotRestart() {
        routeCallback.onHotRestart()
    }

    override fun onRouteChannelReady() {
        routeCallback.onRouteChannelReady()
    }

    override fun finishPage(params: Map<String, Any>) {
        delegate.finishPage(params)
    }

    override fun hideCoverView() {
        delegate.hideCoverView()
    }

    /**
     * These IPageInfo overrides are not final, so a subclass can supply its own values.
     */
    override fun getDillPluginName(): String {
        return ""
    }

    override fun getPageId(): String {
        return ""
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        var context = super.createConfigurationContext(overrideConfiguration)
        // The language wrapper is applied first, so the font scale below is written to the
        // resources of the context that may have been wrapped.
        context = applyLanguageHook(context)
        if (FontScaleConfig.holder.isEnabled()) {
            val fontScale = FontSizeManager.getInstance().getMultiplier()
            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "FlutterRouteActivity", "69")
            Log.i("FontSizeLancetHooker", "hook createConfigurationContext for font")
            val resources = context.resources
            // fontScale is set on the Configuration object and then pushed with
            // updateConfiguration. For example, a multiplier of 1.3 makes 14sp text render at
            // 18.2sp. If resources or configuration is null, the step is skipped.
            resources?.apply {
                configuration?.fontScale = fontScale

                configuration?.run {
                    resources.updateConfiguration(resources.configuration, resources.displayMetrics)
                }
            }
        }
        return context
    }

    companion object {
        @JvmStatic
        fun hookWindowStatusBarColor(window: Window, statusBarColor: Int) {
            val context = window.context
            val simpleName = context.javaClass.simpleName
            // The match is on the simple class name only, so a class named MainActivity in any
            // package is caught. In that case the color is left unchanged.
            if (RallavoUtils.config.isInterceptEnabled() && "MainActivity" == simpleName) {
                ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "FlutterRouteActivity", "32")
                Log.i(
                    "Rallavo_hook",
                    "intercept setStatusBarColor，this window's context: $simpleName"
                )
                // A new Throwable captures the current call stack, so the log shows which code
                // tried to set the color.
                val stackTrace = android.util.Log.getStackTraceString(Throwable())
                ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "FlutterRouteActivity", "34")
                Log.i("Rallavo_hook", stackTrace)
            } else {
                window.statusBarColor = statusBarColor
            }
        }

        /**
         * The context is returned untouched when the default language is in use. Otherwise the
         * call is recorded and logged, and the wrapped context is returned.
         */
        private fun applyLanguageHook(context: Context): Context {
            if (LanguageSettings.isDefaultLanguage()) {
                return context
            }
            HookManager.getInstance().tracker.record("lancet_hook_create_configuration", context)
            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "FlutterRouteActivity", "87")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return HookManager.getInstance().wrapper.wrap(context)
        }
    }
}
