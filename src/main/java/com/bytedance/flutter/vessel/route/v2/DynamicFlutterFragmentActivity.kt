/*
 * Hosts one Flutter page inside a single fragment that fills the activity. onCreate reads the
 * route, params, view token and dill path from the launching intent, installs a full-size
 * FrameLayout as the content view, sets status bar flags, and then adds a tagged fragment or
 * reuses the one already registered under that tag. Back presses, new intents, permission results,
 * activity results and user-leave hints go to the fragment's engine when it has one. The nested
 * fragment class calls back into the hosting activity, so subclasses customise plugins, the view
 * builder and screenshot behaviour by overriding activity methods. createConfigurationContext
 * wraps new configuration contexts for the language and font-size hooks.
 */
package com.bytedance.flutter.vessel.route.v2

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.flutter.vessel.engine.FragmentAdapter
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.support.AppCompatActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.forsetiutils.RallavoUtils
import com.ss.android.lark.language.service.impl.ControlEventHolder
import com.ss.android.lark.log.Log
import com.ss.android.lark.saxmsa667.R
import fonthook.FontHookConfig
import fontsize.FontSizeManager
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import languagehook.LanguageHookManager
import tracing.ErrorReporter
import java.io.Serializable

abstract class DynamicFlutterFragmentActivity : AppCompatActivity(), RouteAppPlugin.IRouteCallback {
    /**
     * Assigned only in ensureFlutterFragmentCreated, so getters that read it before onCreate has
     * run throw UninitializedPropertyAccessException.
     */
    private lateinit var flutterFragment: DynamicFlutterFragment

    /**
     * Falls back to "defaultV2Activity" when the intent extra is missing or empty.
     */
    protected var mViewToken: String? = null
    protected var mRoute: String? = null
    protected var mParams: Serializable? = null
    protected var mDynamicDillPath: String? = null
    /**
     * Set by createFragmentContainer and returned by getRootView.
     */
    private lateinit var mRootView: FrameLayout

    private fun configureStatusBarForFullscreenFlutterExperience() {
        val window = getWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The colour goes through hookWindowStatusBarColor, which may leave the status bar colour
        // unchanged for MainActivity windows.
        hookWindowStatusBarColor(window, 0x40000000)
        // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and LAYOUT_STABLE keeps
        // insets steady as system bars show and hide.
        window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * Read by MyFlutterFragment.showScreenShotWhenHide; subclasses return true to opt in.
     */
    protected open fun showScreenShotWhenPaused(): Boolean {
        return false
    }

    private fun createFragmentContainer(): View {
        mRootView = FrameLayout(this)
        // The fragment transaction in ensureFlutterFragmentCreated adds into this id, so this view
        // must already be the content view before that commit runs.
        mRootView.setId(R.id.dynamic_flutter_fragment_id)
        mRootView.setLayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        return mRootView
    }

    private fun ensureFlutterFragmentCreated() {
        // The lookup uses the same tag as the add below, so a fragment the fragment manager
        // already holds is reused instead of a second one being added.
        val fragment = FragmentAdapter.getFragment(this, "dynamic_flutter_fragment")
        if (fragment == null) {
            flutterFragment = MyFlutterFragment()
            // Arguments are attached before the commit, so the new fragment can read route,
            // params, dill path and token when it is created.
            DynamicFlutterFragment.applyArguments(flutterFragment, mRoute, mParams, mDynamicDillPath, mViewToken)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.dynamic_flutter_fragment_id, flutterFragment, "dynamic_flutter_fragment")
                    .commit()
        } else {
            // Throws ClassCastException if the fragment found under the tag is not a
            // DynamicFlutterFragment.
            flutterFragment = fragment as DynamicFlutterFragment
        }
    }

    private fun extractParamsFromIntent() {
        mViewToken = getIntent().getStringExtra("viewToken")
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = "defaultV2Activity"
        }
        mRoute = getIntent().getStringExtra("route")
        val extras = getIntent().getExtras()
        if (extras != null) {
            // With no extras, mParams stays null.
            mParams = extras.getSerializable("params")
        }
        mDynamicDillPath = getIntent().getStringExtra("package_dill_path")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the intent fields must be filled before applyArguments reads them,
        // and the container must be set before the fragment is added into its id.
        extractParamsFromIntent()
        setContentView(createFragmentContainer())
        configureStatusBarForFullscreenFlutterExperience()
        ensureFlutterFragmentCreated()
    }

    override fun hideCoverView() {}

    /**
     * Declared final and empty, so subclasses cannot react to hot restart here.
     */
    final override fun onHotRestart() {}

    protected open fun createFlutterViewBuilder(): DynamicFlutterViewBuilder {
        return DynamicFlutterViewBuilder(this)
    }

    protected abstract fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry)

    protected fun getCoverView(): ImageView {
        // Requires the fragment to exist and its Flutter view to be built; otherwise the access
        // fails.
        return flutterFragment.mDynamicFlutterView.mCoverView
    }

    protected fun getRootView(): FrameLayout {
        return mRootView
    }

    protected fun getFlutterView(): FlutterView {
        return flutterFragment.mDynamicFlutterView
    }

    protected open fun getFlutterEngine(): FlutterEngine? {
        return flutterFragment.mFlutterEngine
    }

    override fun onNewIntent(intent: Intent?) {
        val engine = flutterFragment.mFlutterEngine
        // With no engine the intent still reaches super, but the Flutter side never sees it.
        engine?.getActivityControlSurface()?.onNewIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onBackPressed() {
        val engine = flutterFragment.mFlutterEngine
        // super is not called, so back never finishes the activity directly; the Flutter navigator
        // pops, and a finish only comes through finishPage.
        engine?.getNavigationChannel()?.popRoute()
    }

    override fun finishPage(map: Map<String, Any>) {
        finish()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        val engine = flutterFragment.mFlutterEngine
        // super is not called, so the result is handled only by the engine, and it is dropped when
        // there is no engine.
        engine?.getActivityControlSurface()
                ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onUserLeaveHint() {
        val engine = flutterFragment.mFlutterEngine
        engine?.getActivityControlSurface()?.onUserLeaveHint()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val engine = flutterFragment.mFlutterEngine
        engine?.getActivityControlSurface()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRouteChannelReady() {}

    open fun getUniquePageName(): String {
        return flutterFragment.getUniquePageName()
    }

    override fun onStop() {
        super.onStop()
        // Flushes pending pre-draw work while the enter-transition optimizer is active
        val context = EnterTransitionCrashOptimizer.getContext()
        // The pre-draw dispatch runs only when the optimizer returns a context, and any Throwable
        // is swallowed so onStop always completes.
        if (context != null) {
            try {
                getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        var newContext = super.createConfigurationContext(overrideConfiguration)
        //多语言自定义配置
        if (!ControlEventHolder.shouldSkipHook()) {
            // The listener is notified with the unwrapped context first, and only after that is
            // the context wrapped by the language hook.
            LanguageHookManager.getInstance().getEventListener().onEvent("lancet_hook_create_configuration", newContext)
            ErrorReporter.reportLogSite("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentActivity", "87")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            newContext = LanguageHookManager.getInstance().getContextWrapper().wrap(newContext)
        }

        //字体自定义配置
        if (!FontHookConfig.Companion.isEnabled()) {
            return newContext
        }
        // The multiplier is written into the configuration of the context's resources, not into
        // overrideConfiguration.
        val newFontScale = FontSizeManager.getFontSize().getMultiplier()
        ErrorReporter.reportLogSite("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentActivity", "69")
        Log.i("FontSizeLancetHooker", "hook createConfigurationContext for font")
        val newWrapResources = newContext.getResources()
        if (newWrapResources != null) {
            val newWrapConfiguration = newWrapResources.getConfiguration()
            if (newWrapConfiguration != null) {
                // Mutating the configuration alone does not change scaled resources, so
                // updateConfiguration below pushes it back together with the current display
                // metrics.
                newWrapConfiguration.fontScale = newFontScale
            }
            if (newWrapResources.getConfiguration() != null) {
                newWrapResources.updateConfiguration(
                        newWrapResources.getConfiguration(),
                        newWrapResources.getDisplayMetrics()
                )
            }
        }
        return newContext
    }

    /**
     * Each override delegates to the hosting activity when it is a DynamicFlutterFragmentActivity
     * and otherwise uses the base fragment's behaviour, or false for the screenshot choice.
     */
    open class MyFlutterFragment : DynamicFlutterFragment() {
        override fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry) {
            val flutterActivity = getActivity()
            if (flutterActivity is DynamicFlutterFragmentActivity) {
                flutterActivity.onRegisterPlugins(engine, registry)
            }
        }

        override fun showScreenShotWhenHide(): Boolean {
            val flutterActivity = getActivity()
            if (flutterActivity is DynamicFlutterFragmentActivity) {
                return flutterActivity.showScreenShotWhenPaused()
            }
            return false
        }

        /**
         * Always reports the page as showing, whatever the fragment's visibility.
         */
        override fun isShowing(): Boolean {
            return true
        }

        override fun createFlutterViewBuilder(): DynamicFlutterViewBuilder {
            val flutterActivity = getActivity()
            if (flutterActivity is DynamicFlutterFragmentActivity) {
                return flutterActivity.createFlutterViewBuilder()
            }
            return super.createFlutterViewBuilder()
        }

        override fun finishPage(map: Map<String, Any>) {
            val activity = getActivity()
            if (activity is DynamicFlutterFragmentActivity) {
                activity.finishPage(map)
            } else {
                super.finishPage(map)
            }
        }
    }

    companion object {
        // Skips status bar colour changes on MainActivity windows while the hook switch is on
        @JvmStatic
        fun hookWindowStatusBarColor(window: Window, color: Int) {
            // The comparison uses the runtime class simple name of the window's context, so any
            // class named MainActivity matches, whatever its package.
            val simpleName = window.getContext().javaClass.simpleName
            if (RallavoUtils.Companion.isHookEnabled() && "MainActivity".equals(simpleName)) {
                val log =
                        "intercept setStatusBarColor，this window's context: $simpleName"
                ErrorReporter.reportLogSite("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentActivity", "32")
                Log.i("Rallavo_hook", log)
                // A new Throwable captures the current call stack, so the log records which caller
                // tried to set the colour.
                val stackTrace = android.util.Log.getStackTraceString(Throwable())
                ErrorReporter.reportLogSite("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentActivity", "34")
                Log.i("Rallavo_hook", stackTrace)
            } else {
                window.setStatusBarColor(color)
            }
        }
    }
}
