/*
 * Hosts a Flutter page inside an Android fragment, running it on a spawned engine and pushing its
 * route to Dart once the route channel is ready and the fragment is visible. onCreate reads the
 * route, params, dill path and entrypoints from saved state or arguments, then
 * tryPrepareFlutterEnv creates the engine, attaches the activity, registers route callbacks and
 * builds the page lifecycle manager; onCreateView then attaches the view to that engine. Resume
 * and visibility changes call onShowFragment, which reattaches and either pushes or re-shows the
 * route, while pause and hide call onHideFragment, which detaches the view after the cover has
 * drawn twice or after 300 ms. mIsRoutePushed, set when a route result succeeds and cleared by
 * popRoute or hot restart, decides between pushing and showing.
 */
package com.bytedance.flutter.vessel.route.v2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin
import com.bytedance.flutter.vessel.monitor.IPageInfo
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor
import com.bytedance.flutter.vessel.route.ActivityStack
import com.bytedance.flutter.vessel.route.AppLifecycleManager
import com.bytedance.flutter.vessel.route.PageLifecycleManager
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback
import com.bytedance.flutter.vessel.support.Fragment
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils
import com.bytedance.flutter.vessel.utils.RouteUtils
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl
import com.ss.android.lark.log.Log

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.io.Serializable
import java.util.HashMap

import reporting.ErrorReporter

/**
 * Abstract base: subclasses customise plugin registration, the view builder and hooks such as
 * interceptPushRoute and showScreenShotWhenHide; the interfaces bring in route-channel, page-info
 * and app-lifecycle callbacks.
 */
abstract class DynamicFlutterFragmentV3 : Fragment(), RouteAppPlugin.IRouteCallback, IPageInfo, ActivityStack.AppLifecycleListener {
    // 页面id
    protected var mRoute: String? = null
    /**
     * After onCreate this always holds a Map: null or any non-Map value is replaced by an empty
     * HashMap, which the MutableMap cast in onCreate relies on.
     */
    protected var mParams: Any? = null
    protected var mDynamicDillPath: String? = null
    /**
     * When null, createFlutterEngine uses mRoute as the entrypoint instead.
     */
    protected var mDartEntrypoint: String? = null
    protected var mDartEntrypointLibrary: String? = null
    /**
     * Key for route callbacks, the page lifecycle manager, launch monitoring and popFlutter;
     * restored from saved state so recreation keeps the same name, otherwise derived from the
     * route in onCreate.
     */
    protected var mUniqueRouteName: String? = null
    /**
     * Created in tryPrepareFlutterEnv; the many !! uses assume the environment has been prepared.
     */
    protected var mPageLifecycleManager: PageLifecycleManager? = null

    // flutter环境是否已经准备
    protected var mFlutterEnvIsPrepared = false
    /**
     * Set in tryPrepareFlutterEnv and cleared in onDestroy.
     */
    protected var mFlutterEngine: FlutterEngine? = null

    /**
     * 是否将Dynamic FlutterView用于ViewPager中，用于保证只有可见的Fragment才能出现在顶层（onResume/onPause）
     */
    protected var mUsedInViewPager = false

    protected var mFlutterViewcontext = false

    protected var mAlwaysShowCoverBeforeRouteSuccess = false

    protected var mAutoHideCover = true
    /**
     * Built once in onCreateView and reused when the view is recreated.
     */
    protected var mDynamicFlutterView: DynamicFlutterViewV2? = null
    //token
    protected var mViewToken: String? = "spawnEngine"

    /**
     * 是否已经调用onActivityCreated
     */
    protected var mOnActivityCreatedCalled = false

    /**
     * 是否运行时预生成Engine;
     */
    protected var mEngineIsPreCreated = false
    /*cache plugin for view need delegate*/
    protected var mPluginRegistry: PluginRegistry? = null

    protected open fun interruptFlutterEnvPrepare(): Boolean {
        return false
    }

    /**
     * 尝试准备Flutter环境
     */
    protected open fun tryPrepareFlutterEnv(): Boolean {
        // Makes preparation run once per fragment; a repeat call returns false so callers can tell
        // whether this call did the work.
        if (mFlutterEnvIsPrepared) {
            return false
        }
        // The engine must exist before attachActivity, which dereferences mFlutterEngine with !!.
        val engine: FlutterEngine? = createFlutterEngine()
        mFlutterEngine = engine
        attachActivity()
        // Cached registry is what every later route operation looks up the RouteAppPlugin from.
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine)
        val registry = mPluginRegistry
        if (registry != null) {
            // Registering under the unique route name is what lets the plugin call back
            // onRouteChannelReady and onHotRestart for this page.
            RouteAppPlugin.getRouteAppPluginFromRegistry(registry)?.registerRouteCallback(mUniqueRouteName, this)
        }
        val stack: ActivityStack = ActivityStack.getInstance()
        // Removed again in onDestroy.
        stack.addListener(this)
        AppLifecycleManager.addAppLifecycleListener(activity, mPluginRegistry)
        mPageLifecycleManager = PageLifecycleManager(mUniqueRouteName, mPluginRegistry)
        // Set only after every preparation step above has run.
        mFlutterEnvIsPrepared = true
        return true
    }

    /**
     * 当engine已经准备完毕，只需要attach activity后使用；需要其他额外逻辑需要修改这个方法
     */
    protected open fun attachActivity() {
        // Binds the engine's activity control surface to the host activity and its lifecycle;
        // needs a non-null engine and activity, and runs again on every show.
        TrickLifecyclePlugin.tryAttachActivity(
                mFlutterEngine!!.activityControlSurface, activity, activity!!.lifecycle)
    }

    /**
     * 创建并运行spawn engine
     *
     * @return flutterEngine
     */
    protected open fun createFlutterEngine(): FlutterEngine? {
        // Example: with mDartEntrypoint null and mRoute "home", "home" is used as the entrypoint;
        // the callback forwards both registration overloads to the onRegisterPlugins hooks.
        val engine: FlutterEngine? = FlutterEngineManager.getInstance().createAndRunSpawnEngine(
                activity,
                if (mDartEntrypoint == null) mRoute else mDartEntrypoint, mViewToken,
                mDynamicDillPath,
                object : PluginRegisterCallback {
                    override fun onPluginRegister(engine: FlutterEngine, registry: PluginRegistry) {
                        onRegisterPlugins(engine, registry)
                    }

                    override fun onPluginRegister(registry: PluginRegistry) {
                        onRegisterPlugins(registry)
                    }
                },
                false, mDartEntrypointLibrary, mUniqueRouteName)
        return engine
    }

    /**
     * 如果子类需要在创建Engine后创建自定义plugin，则必须复写这个方法
     * @param flutterEngine
     */
    protected open fun onRegisterPlugins(flutterEngine: FlutterEngine, registry: PluginRegistry) {}
    /**
     * Registry-only overload of the hook; no-op by default.
     */
    protected open fun onRegisterPlugins(registry: PluginRegistry) {}

    protected open fun createFlutterViewBuilder(): DynamicFlutterViewBuilderV2 {
        // Subclasses override this to customise the view; the default uses the fragment's context.
        return DynamicFlutterViewBuilderV2(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view token is read from the arguments even when restoring, because
        // onSaveInstanceState does not store it.
        if (arguments != null) {
            mViewToken = arguments!!.getString("viewToken", mViewToken)
        }
        // Restore path reuses the saved unique route name instead of computing a new one.
        if (savedInstanceState != null) {
            mRoute = savedInstanceState.getString("route")
            mParams = savedInstanceState.getSerializable("params")
            mDynamicDillPath = savedInstanceState.getString("package_dill_path")
            mUniqueRouteName = savedInstanceState.getString("key_unique_route_name")
            mDartEntrypoint = savedInstanceState.getString("dartEntrypoint")
            mDartEntrypointLibrary = savedInstanceState.getString("dartEntrypointLibrary")
        } else {
            if (arguments != null) {
                mRoute = arguments!!.getString("route")
                mParams = arguments!!.getSerializable("params")
                mDynamicDillPath = arguments!!.getString("package_dill_path")
                mDartEntrypoint = arguments!!.getString("dartEntrypoint")
                mDartEntrypointLibrary = arguments!!.getString("dartEntrypointLibrary")
                // The unique route name is computed only on first creation, never on restore.
                mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this)
            }
        }
        if (mParams == null || mParams !is Map<*, *>) {
            mParams = HashMap<String, Any>()
        }
        // Called for its effect before the engine is spawned; the returned loader is not kept.
        FlutterLoaderUtils.getFlutterLoader()
        // Preparing here, before onCreateView, gives the view an engine to attach to.
        tryPrepareFlutterEnv()
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container")
        // The cast depends on the Map normalisation above.
        PageLaunchMonitor.notifyOnCreate(mParams as MutableMap<*, *>?, mUniqueRouteName, this)
        // A null or empty route throws IllegalArgumentException.
        if (TextUtils.isEmpty(mRoute)) {
            throw IllegalArgumentException("route is empty")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mOnActivityCreatedCalled = true
        // Pairs with the "start_create_container" timestamp taken in onCreate.
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container")
    }

    /**
     * 是否不隐藏页面，转而隐藏一层截屏；
     *
     * @return true if replace with take-snapshot screen
     */
    protected open fun showScreenShotWhenHide(): Boolean {
        // Default false; when true the view gets a transparent background and a cover at creation,
        // the cover is shown again before hiding, and onRouteResultSuccess hides it.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Reuse path: the listener is removed before being added so it stays registered exactly
        // once across repeated onCreateView calls.
        if (mDynamicFlutterView != null) {

            mDynamicFlutterView!!.removeOnFirstFrameRenderedListener(mFirstFrameListener)
            mDynamicFlutterView!!.addOnFirstFrameRenderedListener(mFirstFrameListener)
            return mDynamicFlutterView
        }
        mDynamicFlutterView = createFlutterViewBuilder()
                .build()
        // In snapshot mode the cover stays up until a route result succeeds and hides it.
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView!!.setTransparentBackground()
            mDynamicFlutterView!!.showCover()
        }
        // Initial attach; onShowFragment attaches again after onHideFragment has detached the
        // view.
        mDynamicFlutterView!!.attachToFlutterEngine(mFlutterEngine)
        mDynamicFlutterView!!.addOnFirstFrameRenderedListener(mFirstFrameListener)
        return mDynamicFlutterView
    }

    /**
     * 在push Route前是否需要拦截
     *
     * @return true if canceling push
     */
    protected open fun interceptPushRoute(): Boolean {
        // Default false; when true, onShowFragment skips the push and the subclass is expected to
        // call continuePushRouteAfterIntercept later.
        return false
    }

    /**
     * 拦截后是否需要继续push Route
     * 只在成功push Route时返回true
     */
    protected open fun continuePushRouteAfterIntercept(): Boolean {
        // In a ViewPager the push needs both resumed state and the visible hint; otherwise resumed
        // state alone, though pushRoute still checks the hint itself.
        if (mUsedInViewPager) {//ViewPager环境下，只在可见时才尝试pushRoute
            if (isResumed && userVisibleHint) {
                if (pushRoute()) {
                    mPageLifecycleManager!!.onAppear()
                    return true
                }
            }
        } else {//如果不在ViewPager中，尝试一定pushRoute
            if (isResumed && pushRoute()) {
                mPageLifecycleManager!!.onAppear()
                return true
            }
        }
        return false
    }

    protected open fun pushRoute(): Boolean {
        // Guards run in order: prepared, not yet pushed, visible, plugin present, channel ready;
        // any failure returns false with no side effects.
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        if (mIsRoutePushed) {
            return false
        }
        if (!userVisibleHint) {
            return false
        }
        val plugin: RouteAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
                ?: return false
        if (!plugin.isRouteChannelReady) {
            return false
        }
        if (mPluginRegistry == null) {
            return false
        }
        // Errors are ignored, but success still reaches onRouteResultSuccess, which sets
        // mIsRoutePushed; returning true only means navigateTo was sent.
        plugin.navigateTo(mRoute, mUniqueRouteName, mParams, object : RouteResultCallback() {
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        })
        return true
    }

    protected open fun showPage(): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        if (mPluginRegistry == null) {
            return false
        }
        val plugin: RouteAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
                ?: return false
        if (!plugin.isRouteChannelReady) {
            return false
        }
        // Uses the shared callback, so a successful show also marks the route pushed and may hide
        // the cover.
        plugin.showPage(mUniqueRouteName, mRouteResultCallback)
        return true
    }

    protected open fun popRoute(): Boolean {
        // Popping is allowed only after a push; the flag is cleared right after popFlutter without
        // waiting for a result.
        if (!mIsRoutePushed) {
            return false
        }
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        if (mPluginRegistry == null) {
            return false
        }
        val plugin: RouteAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
                ?: return false
        plugin.popFlutter(mUniqueRouteName)
        mIsRoutePushed = false
        return true
    }

    private var mHideTimestamp: Long = 0
    private var mShowTimestamp: Long = 0

    /**
     * The draw listener currently attached to the cover view, kept so the next hide, show or
     * destroy can remove it.
     */
    var lastListener: ViewTreeObserver.OnDrawListener? = null
    /**
     * Runs either 300 ms after a hide or through detachCallback; it cancels its own pending posts,
     * drops the draw listener, detaches the activity only when it is finishing, and then detaches
     * the view from the engine.
     */
    var detachRunnable: java.lang.Runnable = object : java.lang.Runnable {
        override fun run() {
            mDynamicFlutterView!!.mCoverView.removeCallbacks(this)
            mDynamicFlutterView!!.mCoverView.viewTreeObserver.removeOnDrawListener(lastListener)
            if (activity != null && activity!!.isFinishing) {
                mFlutterEngine!!.activityControlSurface.detachFromActivity()
            }
            mDynamicFlutterView!!.detachFromFlutterEngine()
        }
    }

    /**
     * With destroy true the view detaches at once; with false the detach is deferred so the cover
     * can draw first.
     */
    protected open fun onHideFragment(destroy: Boolean): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView!!.showCover()
        }
        // Example: the first draw only clears frist, the second posts detachCallback, and later
        // draws do nothing because hasDetach is set.
        val listener: ViewTreeObserver.OnDrawListener = object : ViewTreeObserver.OnDrawListener {
            //第一次onDraw不detach，第二次onDraw才detach
            var frist = true
            var hasDetach = false
            override fun onDraw() {
                if (!frist && !hasDetach) {
                    hasDetach = true
                    //执行正常detach
                    Choreographer.getInstance().postFrameCallback(detachCallback)
                }
                frist = false
            }
        }
        // Dart is told the page disappeared before either detach path runs.
        mPageLifecycleManager!!.onDisappear()
        if (destroy) {
            // destroy掉了就把这个listener也取消
            mDynamicFlutterView!!.mCoverView.viewTreeObserver.removeOnDrawListener(lastListener)
            mDynamicFlutterView!!.detachFromFlutterEngine()
            if (activity != null && activity!!.isFinishing) {
                mFlutterEngine!!.activityControlSurface.detachFromActivity()
            }
        } else {
            // Replaces any earlier listener so at most one stays registered on the cover.
            mDynamicFlutterView!!.mCoverView.viewTreeObserver.removeOnDrawListener(lastListener)
            lastListener = listener
            mDynamicFlutterView!!.mCoverView.viewTreeObserver.addOnDrawListener(listener)
            // Any pending timeout is removed first so only one is queued; the 300 ms post detaches
            // even if the cover never draws twice.
            mDynamicFlutterView!!.mCoverView.removeCallbacks(detachRunnable)
            mDynamicFlutterView!!.mCoverView.postDelayed(detachRunnable, 300)
        }
        return true
    }

    /**
     * Runs detachRunnable on the next frame; onShowFragment removes it so a quick show cancels a
     * pending detach.
     */
    val detachCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            detachRunnable.run()
        }
    }

    protected open fun onShowFragment(): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        // The activity is attached again on every show, since a hide while finishing detached it.
        attachActivity()
        // Cancels the delayed detach so it cannot detach the view that is being reattached.
        mDynamicFlutterView!!.mCoverView.removeCallbacks(detachRunnable)
        mDynamicFlutterView!!.attachToFlutterEngine(mFlutterEngine)
        // 需要delegate换绑到当前的activity
        if (mPluginRegistry != null && activity != null && null != mDynamicFlutterView) {
            val vesselPluginHolder = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry)
            val flutterBridgeImpl: FlutterBridgeImpl? = vesselPluginHolder.flutterBridge
            if (null != flutterBridgeImpl) {
                flutterBridgeImpl.delegate(activity, mDynamicFlutterView)
            }
        }
        // Together with the runnable removal above, this cancels all deferred detach paths started
        // by onHideFragment.
        mDynamicFlutterView!!.mCoverView.viewTreeObserver.removeOnDrawListener(lastListener)
        Choreographer.getInstance().removeFrameCallback(detachCallback)
        // An already pushed route is only re-shown; otherwise it is pushed unless intercepted.
        // onAppear runs and true is returned only when that step succeeds.
        if (mIsRoutePushed) {
            if (showPage()) {
                mPageLifecycleManager!!.onAppear()
                return true
            }
        } else {
            if (!interceptPushRoute()) {
                if (pushRoute()) {
                    // The showPage result is ignored here; the push alone counts as success.
                    showPage()
                    mPageLifecycleManager!!.onAppear()
                    return true
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        //vp需要在变为visiable的时候再做
        if (mUsedInViewPager && !userVisibleHint) {
            return
        }
        // Compares the top task's activity class with the host's; while a newly launched activity
        // is not yet shown they differ and the show is skipped.
        val currentTopActivityName: String? = getTopActivityName(context)
        //当jump到新页面，新页面没显示时currentTopActivity不等于宿主的activity
        if (!currentTopActivityName!!.equals(activity!!.componentName.className)) {
            return
        }
        onShowFragment()
    }

    override fun onStop() {
        super.onStop()
    }

    open val uniquePageName: String?
        get() = mUniqueRouteName

    /**
     * No-op in this base class.
     */
    override fun finishPage(map: MutableMap<String?, Any?>?) {}

    /**
     * 尝试隐藏覆盖（快照）的View
     */
    override fun hideCoverView() {
        // The cover is hidden according to the current visible hint.
        mAutoHideCover = true
        if (mDynamicFlutterView != null) {
            val userVisibleHint = userVisibleHint
            mDynamicFlutterView!!.hideCover(userVisibleHint)
        }
    }

    override fun onPause() {
        // Hides before super.onPause; the detach itself is deferred.
        onHideFragment(false)
        super.onPause()
    }

    /**
     * Records the first-frame timestamp; registered in onCreateView and removed in onDestroyView.
     */
    protected var mFirstFrameListener: FlutterUiDisplayListener = object : FlutterUiDisplayListener {
        override fun onFlutterUiDisplayed() { // First frame has been rendered.
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName)
        }

        override fun onFlutterUiNoLongerDisplayed() {}
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any call marks the fragment as used in a ViewPager, which switches onResume and
        // continuePushRouteAfterIntercept to visibility-gated behaviour.
        mUsedInViewPager = true
        if (isVisibleToUser) {
            // A page that is not resumed is shown later by onResume.
            if (!isResumed) { //只有Resumed了才去加载
                return
            }
            onShowFragment()
        } else {
            onHideFragment(false)
        }
    }

    /**
     * Saves every key that onCreate restores; the view token is not saved because it is always
     * reread from the arguments.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putString("route", mRoute)
        bundle.putSerializable("params", mParams as Serializable?)
        bundle.putString("package_dill_path", mDynamicDillPath)
        bundle.putString("key_unique_route_name", mUniqueRouteName)
        bundle.putString("dartEntrypoint", mDartEntrypoint)
        bundle.putString("dartEntrypointLibrary", mDartEntrypointLibrary)
    }

    override fun onDestroy() {
        // An empty token destroys the engine directly; otherwise the manager is told which page
        // released the token.
        if (TextUtils.isEmpty(mViewToken)) {
            FlutterEngineManager.getInstance().destroyEngine(mFlutterEngine)
        } else {
            FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName)
        }
        mFlutterEngine = null
        ActivityStack.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs only while the engine still exists, before onDestroy clears it; it notifies
        // lifecycle and monitoring, then pops the route in Dart.
        if (mFlutterEngine != null) {
            mPageLifecycleManager!!.onDestroy()
            PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed)
            popRoute()
        }
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView!!.removeOnFirstFrameRenderedListener(mFirstFrameListener)
        }
        super.onDestroyView()
    }

    /**
     * 是否已经push Route
     */
    protected var mIsRoutePushed = false

    /**
     * Flutter侧注册的Route加载完毕的回调
     */
    protected open inner class RouteResultCallback : MethodChannel.Result {
        override fun success(arg: Any?) {
            onRouteResultSuccess(arg)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }

    protected open fun onRouteResultSuccess(arg: Any?) {
        // Any successful push or show result marks the route pushed.
        mIsRoutePushed = true
        if (showScreenShotWhenHide()) {
            hideCoverView()
        }
    }

    /**
     * Shared instance used by showPage.
     */
    protected var mRouteResultCallback: RouteResultCallback = RouteResultCallback()
    override fun getPageId(): String {
        // Returns an empty string when no route is set.
        return if (mRoute != null) mRoute!! else ""
    }

    override fun getDillPluginName(): String {
        return ""
    }

    override fun onHotRestart() {
        // After a hot restart the Dart route is gone, so the flag is cleared and the route pushed
        // again; showPage is posted to the view and skipped if the fragment has no host by then.
        mIsRoutePushed = false
        pushRoute()
        mDynamicFlutterView!!.post(Runnable {
            if (host != null) showPage()
        })
    }

    override fun onRouteChannelReady() {
        // Still returns false without effect if the page is invisible, already pushed or not
        // prepared.
        pushRoute()
    }

    override fun onLifecycleChanged(hidden: Boolean) {
        // Only hidden == true is handled, and it detaches immediately rather than deferred.
        if (hidden) {
            onHideFragment(true)
        }
    }

    companion object {
        @JvmStatic
        fun getTopActivityName(context: Context?): String? {
            val am: ActivityManager = getSystemServiceHooked(context, Context.ACTIVITY_SERVICE) as ActivityManager
            val taskInfo = am.getRunningTasks(1)
            return if (taskInfo != null) {
                taskInfo[0].topActivity!!.className
            } else null
        }

        @JvmStatic
        fun getSystemServiceHooked(context: Context?, name: String): Any? {
            if (Context.CONNECTIVITY_SERVICE == name) {
                if (context == null) {
                    return null
                }
                return if (context is Activity) {
                    try {
                        val debugInfo = "lancet hook connectivity for activity: ${context.javaClass.getSimpleName()}"
                        ErrorReporter.d("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentV3", "30")
                        Log.i("ConnectivityServiceLancet", debugInfo)
                        context.applicationContext.getSystemService(name)
                    } catch (e: Exception) {
                        val debugInfo = "lancet hook connectivity for activity: ${context.javaClass.getSimpleName()} failed"
                        ErrorReporter.d("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentV3", "34")
                        Log.e("ConnectivityServiceLancet", debugInfo, e)
                        context.getSystemService(name)
                    }
                } else context.getSystemService(name)
            }
            return context!!.getSystemService(name)
        }

        @JvmStatic
        fun applyArguments(fragment: DynamicFlutterFragmentV3, route: String?, params: Serializable?, dillPath: String?, viewToken: String?) {
            val bundle = Bundle()
            bundle.putString("route", route)
            bundle.putSerializable("params", params)
            bundle.putString("package_dill_path", dillPath)
            bundle.putString("viewToken", viewToken)
            fragment.setArguments(bundle)
        }
    }
}
