/*
 * Hosts a Flutter page drawn into a FlutterTextureView and forwards lifecycle, view, plugin and
 * route calls to one FlutterRouteTextureActivityDelegate built with this activity. The same
 * delegate instance sits behind four interface-typed fields, so every call works on shared state.
 * Back presses and activity results reach the framework only when the delegate declines them. The
 * page id is read from the common app info in VesselEnvironment. Each configuration context
 * created for the activity passes through a language wrapper and, when enabled, a font scale
 * override.
 */
package com.bytedance.flutter.vessel.route

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.monitor.IPageInfo
import com.bytedance.flutter.vessel.support.AppCompatActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import fontscale.FontScaleConfig
import com.ss.android.lark.language.service.impl.LanguageSettings
import com.ss.android.lark.log.Log
import fontsize.FontSizeManager
import io.flutter.app.FlutterActivityEvents
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterTextureView
import languagehook.HookManager
import reporting.ErrorReporter

/**
 * 使用 FlutterTextureView 来显示Flutter UI
 */
open class FlutterRouteTextureActivity :
    AppCompatActivity(),
    FlutterTextureView.Provider,
    PluginRegistry,
    RouteAppPlugin.IRouteCallback,
    IPageInfo {
    private val delegate =
        FlutterRouteTextureActivityDelegate(this)
    private val eventDelegate: FlutterActivityEvents = delegate
    /**
     * These four fields are the delegate seen through separate interfaces. They must keep
     * referring to one object so that view, plugin and route state agree.
     */
    private val viewProvider: FlutterTextureView.Provider = delegate
    private val pluginRegistry: PluginRegistry = delegate
    private val routeCallback: RouteAppPlugin.IRouteCallback = delegate


    /**
     * This class never calls these hooks itself. The defaults are no launch transition and a cover
     * view shown on finish.
     */
    protected open fun useLaunchTransition(): Boolean {
        return false
    }

    protected open fun getTransitionScreenDrawable(): Drawable {
        return delegate.getLaunchScreenDrawableFromActivityTheme()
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
        // super runs before the delegate on creation and on the start, resume and pause callbacks.
        // On stop and destroy the order is reversed.
        super.onCreate(savedInstanceState)
        eventDelegate.onCreate(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The delegate reads the saved bundle before super restores view state. On save, the
        // delegate also writes first.
        delegate.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun getFlutterView(): FlutterTextureView {
        return viewProvider.flutterView
    }

    override fun onNewIntent(intent: Intent) {
        // Only the delegate receives these calls, and super is not invoked for new intents, leave
        // hints, memory trimming, low memory or permission results.
        eventDelegate.onNewIntent(intent)
    }

    override fun onBackPressed() {
        // Falls back to the default back handling only when the delegate returns false.
        // onActivityResult follows the same rule.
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
            // Errors from the forced pre-draw are caught and dropped, so stopping always finishes.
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
     * Final, so plugin lookup cannot be overridden in subclasses. Each method forwards unchanged
     * to the delegate.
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

    open fun getUniquePageName(): String {
        return delegate.getUniqueRouteName()
    }

    /**
     * Not final, so a subclass can override the dill plugin name.
     */
    override fun getDillPluginName(): String {
        return ""
    }

    override fun getPageId(): String {
        // Taken from the common app info when it holds a "flt_pid" entry.
        val commonAppInfo = VesselEnvironment.getCommonAppInfo()
        if (commonAppInfo != null && commonAppInfo.containsKey("flt_pid")) {
            // The value is turned into text with toString, so a null value stored under the key
            // comes back as the text "null".
            return commonAppInfo["flt_pid"].toString()
        }
        return ""
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        var context = super.createConfigurationContext(overrideConfiguration)
        // The language wrapper runs before the font step, so the font scale lands on the wrapped
        // context's resources.
        context = applyLanguageHook(context)
        if (FontScaleConfig.holder.isEnabled()) {
            val fontScale = FontSizeManager.getInstance().getMultiplier()
            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "FlutterRouteTextureActivity", "69")
            Log.i("FontSizeLancetHooker", "hook createConfigurationContext for font")
            val resources = context.resources
            // The multiplier is written into the resources' configuration and applied with
            // updateConfiguration. For example, 0.9 renders 20sp text at 18sp. Null resources or a
            // null configuration skip the step.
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
        /**
         * Returns the context unchanged when the default language is active. Otherwise it records
         * the call with the hook tracker, reports and logs it, and returns the context wrapped by
         * the hook manager.
         */
        private fun applyLanguageHook(context: Context): Context {
            if (LanguageSettings.isDefaultLanguage()) {
                return context
            }
            HookManager.getInstance().tracker.record("lancet_hook_create_configuration", context)
            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "FlutterRouteTextureActivity", "87")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return HookManager.getInstance().wrapper.wrap(context)
        }
    }


}
