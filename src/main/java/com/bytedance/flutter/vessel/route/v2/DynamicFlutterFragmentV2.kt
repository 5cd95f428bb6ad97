/*
 * Hosts a Flutter route inside an Android fragment. It restores the route, params, dill path, view
 * token and entrypoint from saved state or arguments and builds a DynamicFlutterViewV2. Once the
 * activity exists, it obtains an engine, the route plugin and a page lifecycle manager. Showing
 * the fragment, on resume or when it becomes visible in a pager, attaches the view to the engine
 * and either pushes the route or re-shows a page already pushed; hiding schedules a delayed
 * detach. The flags mOnActivityCreatedCalled, mFlutterEnvIsPrepared, mFlutterViewIsAttached and
 * mIsRoutePushed gate each step, so a call that arrives too early returns false and a later
 * callback such as onRouteChannelReady retries it.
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
import com.bytedance.flutter.vessel.VesselEnvironment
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
import com.bytedance.flutter.vessel.utils.RouteUtils
import com.ss.android.lark.log.Log
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import reporting.ErrorReporter
import java.io.Serializable

/**
 * Subclasses customize behaviour through the open hooks: interruptFlutterEnvPrepare,
 * interceptPushRoute, showScreenShotWhenHide, getDelayDetachEngineTime, createFlutterEngine and
 * the onRegisterPlugins pair. The route plugin reaches this page through IRouteCallback, and the
 * activity stack reports activity finishing through AppLifecycleListener.
 */
abstract class DynamicFlutterFragmentV2 : Fragment(), RouteAppPlugin.IRouteCallback, IPageInfo, ActivityStack.AppLifecycleListener {

    protected var mRoute: String? = null

    protected var mParams: Any? = null

    /**
     * Dynamic dill package path; it is passed to engine creation and saved under
     * "package_dill_path".
     */
    protected var mDynamicDillPath: String? = null

    protected var mDynamicFlutterView: DynamicFlutterViewV2? = null

    /**
     * When true, the cover is shown during preparation even if a pre-created engine exists, and it
     * stays until a successful route result hides it.
     */
    protected var mAlwaysShowCoverBeforeRouteSuccess = false

    /**
     * Set in tryPrepareFlutterEnv and cleared in onDestroy; onDestroyView uses a non-null value to
     * tell that preparation ran.
     */
    protected var mFlutterEngine: FlutterEngine? = null

    /**
     * Key used by the launch monitor, the route plugin callbacks and the engine manager;
     * updateUniqueRouteName can replace it.
     */
    protected var mUniqueRouteName: String? = null

    /**
     * Becomes true only when a route result succeeds, and false again on popRoute or hot restart;
     * onShowFragment uses it to choose between showPage and pushRoute.
     */
    protected var mIsRoutePushed = false

    /**
     * A non-empty token known to the engine manager marks the engine as pre-created; in onDestroy
     * it decides between destroying the engine and releasing it by token.
     */
    protected var mViewToken: String? = null

    protected var mDartEntrypoint: String? = null

    protected var mDartEntrypointLibrary: String? = null

    protected var mPageLifecycleManager: PageLifecycleManager? = null

    protected var mPluginRegistry: PluginRegistry? = null

    protected var mAutoHideCover = true

    /**
     * Set once, at the end of tryPrepareFlutterEnv; the show, hide, push, show-page and pop
     * methods all return false until it is true.
     */
    protected var mFlutterEnvIsPrepared = false

    /**
     * Set by the first successful onShowFragment; pushRoute and showPage refuse to act before the
     * view has been attached.
     */
    protected var mFlutterViewIsAttached = false

    protected var mEngineIsPreCreated = false

    /**
     * Becomes true on the first setUserVisibleHint call; after that, the page counts as visible
     * only when it is both resumed and has the user-visible hint.
     */
    protected var mUsedInViewPager = false

    /**
     * Keeps tryPrepareFlutterEnv from running before onActivityCreated, when the view and the
     * activity are guaranteed to exist.
     */
    protected var mOnActivityCreatedCalled = false

    /**
     * A subclass returns true to defer preparation; the cover is then shown and
     * tryPrepareFlutterEnv can be called again later.
     */
    protected open fun interruptFlutterEnvPrepare(): Boolean {
        return false
    }

    /**
     * Records the first-frame time under the unique route name; onCreateView re-registers it when
     * it reuses the view.
     */
    protected var mFirstFrameListener = object : FlutterUiDisplayListener {
        override fun onFlutterUiDisplayed() {
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName)
        }

        override fun onFlutterUiNoLongerDisplayed() {

        }

    }

    protected var mRouteResultCallback = RouteResultCallback()

    /**
     * Only success has an effect, forwarding to onRouteResultSuccess. The same instance is handed
     * to both navigateTo and showPage, so a successful showPage reply takes the same path.
     */
    inner class RouteResultCallback : MethodChannel.Result {

        override fun success(result: Any?) {
            onRouteResultSuccess(result)
        }

        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        }

        override fun notImplemented() {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over arguments, so a recreated fragment keeps its saved
        // unique route name instead of generating a new one.
        if (savedInstanceState != null) {
            // 系统重建Fragment时，savedInstanceState有值
            mRoute = savedInstanceState.getString("route")
            mParams = savedInstanceState.getSerializable("params")
            mDynamicDillPath = savedInstanceState.getString("package_dill_path")
            mViewToken = savedInstanceState.getString("viewToken")
            mDartEntrypoint = savedInstanceState.getString("dartEntrypoint")
            mDartEntrypointLibrary = savedInstanceState.getString("dartEntrypointLibrary")
            mUniqueRouteName = savedInstanceState.getString("key_unique_route_name")
        } else if (arguments != null) {
            // 业务正常创建Fragment时，savedInstanceState的值会为null，此时argument有值

            mRoute = arguments?.getString("route")
            mParams = arguments?.getSerializable("params")
            mDynamicDillPath = arguments?.getString("package_dill_path")
            mViewToken = arguments?.getString("viewToken")
            mDartEntrypoint = arguments?.getString("dartEntrypoint")
            mDartEntrypointLibrary = arguments?.getString("dartEntrypointLibrary")
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this)
        }
        // Null or non-map params are replaced by an empty HashMap, so the Map cast below and the
        // Serializable cast in onSaveInstanceState both hold.
        if (mParams !is Map<*, *>) {
            mParams = HashMap<String, Any>()
        }

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container")

        PageLaunchMonitor.notifyOnCreate(mParams as Map<*, *>?, mUniqueRouteName, this)

        // The check runs after notifyOnCreate, so an empty route is still reported to the monitor
        // before the exception.
        if (TextUtils.isEmpty(mRoute)) {
            throw IllegalArgumentException("route is empty")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mOnActivityCreatedCalled = true
        // First point at which preparation can succeed; earlier calls are blocked by
        // mOnActivityCreatedCalled.
        tryPrepareFlutterEnv()

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the view outlives the fragment's view, the same instance is returned; removing the
        // listener before adding it keeps exactly one registration.
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView!!.removeOnFirstFrameRenderedListener(mFirstFrameListener)
            mDynamicFlutterView!!.addOnFirstFrameRenderedListener(mFirstFrameListener)
            return mDynamicFlutterView
        }
        val builder = createFlutterViewBuilder()
        // Any positive value selects functor rendering; zero or a negative value keeps the
        // builder's default.
        if (VesselEnvironment.glFunctorRenderingMode > 0) {
            builder.setRenderMode(RenderMode.functor)
        }
        mDynamicFlutterView = builder
                .build()
        // Pairs with onHideFragment, which shows the cover on hide when showScreenShotWhenHide
        // returns true.
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView!!.setTransparentBackground()
        }
        mDynamicFlutterView!!.addOnFirstFrameRenderedListener(mFirstFrameListener)
        return mDynamicFlutterView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same keys that onCreate reads back on recreation.
        outState.putString("route", mRoute)
        outState.putSerializable("params", mParams as java.io.Serializable?)
        outState.putString("package_dill_path", mDynamicDillPath)
        outState.putString("viewToken", mViewToken)
        outState.putString("dartEntrypoint", mDartEntrypoint)
        outState.putString("dartEntrypointLibrary", mDartEntrypointLibrary)
        outState.putString("key_unique_route_name", mUniqueRouteName)
    }

    /**
     * Returns true only on the call that actually prepares. The order is: engine, registry, route
     * callback, activity attach, listeners, lifecycle manager, then the flag. After that it calls
     * onShowFragment if the page is already visible, because an earlier onResume would have seen
     * the environment unprepared and returned false.
     */
    protected open fun tryPrepareFlutterEnv(): Boolean {
        if (!mOnActivityCreatedCalled) {
            return false
        }

        if (mFlutterEnvIsPrepared) {
            return false
        }

        if (interruptFlutterEnvPrepare()) {
            // Relies on onCreateView having built the view before onActivityCreated.
            mDynamicFlutterView!!.showCover()
            return false
        }

        // For example, an empty token gives false and shows the cover; a token the manager already
        // knows gives true, and the cover appears only if mAlwaysShowCoverBeforeRouteSuccess is
        // set.
        mEngineIsPreCreated = !TextUtils.isEmpty(mViewToken) && FlutterEngineManager.getInstance().hasEngine(mViewToken)

        if (!mEngineIsPreCreated || mAlwaysShowCoverBeforeRouteSuccess) {
            mDynamicFlutterView!!.showCover()
        }

        mFlutterEngine = createFlutterEngine()
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine)
        if (mPluginRegistry != null) {
            val rap = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry!!)
            // Registration under the unique route name is how the plugin reaches this page's
            // onRouteChannelReady, onHotRestart and hideCoverView.
            rap?.registerRouteCallback(mUniqueRouteName, this)
        }
        attachActivity()
        ActivityStack.getInstance().addListener(this)
        AppLifecycleManager.addAppLifecycleListener(activity, mPluginRegistry)
        mPageLifecycleManager = PageLifecycleManager(mUniqueRouteName, mPluginRegistry)
        mFlutterEnvIsPrepared = true

        // For example, inside a pager a page that is resumed but has a false hint is not shown
        // here; a later setUserVisibleHint(true) shows it.
        if (mUsedInViewPager) {
            if (isResumed && userVisibleHint) {
                onShowFragment()
            }
        } else {
            if (isResumed) {
                onShowFragment()
            }
        }

        return true
    }

    protected open fun createFlutterViewBuilder(): DynamicFlutterViewBuilderV2 {
        return DynamicFlutterViewBuilderV2(getContext())
    }

    protected open fun createFlutterEngine(): FlutterEngine {
        // The anonymous callback forwards both plugin-registration overloads to the subclass
        // hooks; the engine manager also receives the view token, the library and the route name.
        return FlutterEngineManager.getInstance().createAndRunSpawnEngine(
                context, mDartEntrypoint, mViewToken,
                mDynamicDillPath, object : PluginRegisterCallback {
            override fun onPluginRegister(flutterEngine: FlutterEngine?, registry: PluginRegistry?) {
                onRegisterPlugins(flutterEngine, registry)
            }

            override fun onPluginRegister(registry: PluginRegistry?) {
                onRegisterPlugins(registry)
            }
        }, false, mDartEntrypointLibrary, mUniqueRouteName)
    }

    protected open fun onRegisterPlugins(engine: FlutterEngine?, registry: PluginRegistry?) {}

    protected open fun onRegisterPlugins(registry: PluginRegistry?) {}

    protected open fun showScreenShotWhenHide(): Boolean {
        return false
    }

    /**
     * 自己监听 Draw 事件，在第一次绘制之后不转移 engine，第二次 draw 之后再分离
     */
    internal var lastListener: ViewTreeObserver.OnDrawListener? = null

    /**
     * Runs either from the delayed post made in onHideFragment or from detachCallback. It removes
     * its own pending post and the draw listener, detaches the view from the engine, and detaches
     * the engine from the activity only while the activity is finishing.
     */
    internal var detachRunnable = object : Runnable {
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
     * Posted by the draw listener after the cover's second draw, so the detach happens on the
     * following frame.
     */
    internal var detachCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            detachRunnable.run()
        }
    }

    /**
     * Returns false before preparation. When the activity is finishing, the view detaches at once.
     * Otherwise it detaches on whichever comes first: the frame after the cover's second draw, or
     * the getDelayDetachEngineTime delay. onShowFragment cancels these pending detaches, so a
     * quick hide followed by a show keeps the engine attached.
     */
    protected open fun onHideFragment(isActivityFinishing: Boolean): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }

        if (showScreenShotWhenHide()) {
            mDynamicFlutterView!!.showCover()
        }

        // Traced: the first onDraw only clears isFirst; the second posts detachCallback and sets
        // hasDetach, so later draws post nothing.
        val drawListener = object : ViewTreeObserver.OnDrawListener {
            var isFirst = true
            var hasDetach = false
            override fun onDraw() {
                if (!isFirst && !hasDetach) {
                    hasDetach = true
                    Choreographer.getInstance().postFrameCallback(detachCallback)
                }
                isFirst = false
            }
        }

        // 转移engine
        mPageLifecycleManager!!.onDisappear()

        // Drops the listener from an earlier hide so it cannot schedule another detach after this
        // immediate one.
        if (isActivityFinishing) {
            mDynamicFlutterView!!.mCoverView.viewTreeObserver.removeOnDrawListener(lastListener)
            // 立即执行
            mDynamicFlutterView!!.detachFromFlutterEngine()
            if (activity != null && activity!!.isFinishing) {
                mFlutterEngine!!.activityControlSurface.detachFromActivity()
            }
        } else {
            // Stored so that onShowFragment, detachRunnable and the finishing path can remove it
            // later.
            lastListener = drawListener
            mDynamicFlutterView!!.mCoverView.viewTreeObserver.addOnDrawListener(drawListener)
            // Removed before posting, so repeated hides leave only one delayed detach pending.
            mDynamicFlutterView!!.mCoverView.removeCallbacks(detachRunnable)
            mDynamicFlutterView!!.mCoverView.postDelayed(detachRunnable, getDelayDetachEngineTime().toLong())
        }
        return true
    }

    /**
     * Clearing the flag lets pushRoute pass its pushed check. showPage is posted to the view's
     * queue and skipped if the fragment is no longer hosted.
     */
    override fun onHotRestart() {
        // 热重启时，把route的状态置为false
        mIsRoutePushed = false
        pushRoute()
        mDynamicFlutterView!!.post(object : Runnable {
            override fun run() {
                if (host == null) {
                    return
                }
                showPage()
            }
        })
    }

    /**
     * Reached through RouteResultCallback.success; an override should call super so that
     * mIsRoutePushed and the cover stay consistent.
     */
    protected open fun onRouteResultSuccess(result: Any?) {
        mIsRoutePushed = true
        mDynamicFlutterView!!.hideCover(true)
    }

    /**
     * The channel can become ready after onShowFragment has already tried and failed, so the push
     * is retried here.
     */
    override fun onRouteChannelReady() {
        pushRoute()
    }

    /**
     * Returns true only when navigateTo is issued; mIsRoutePushed is set later, when the result
     * succeeds, not here.
     */
    protected open fun pushRoute(): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }

        if (!mFlutterViewIsAttached) {
            return false
        }

        if (mIsRoutePushed) {
            return false
        }

        val rap = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
        if (rap == null) {
            return false
        }

        if (!rap.isRouteChannelReady) {
            return false
        }
        if (mPluginRegistry == null) {
            return false
        }

        rap.navigateTo(mRoute, mUniqueRouteName, mParams, mRouteResultCallback)
        return true
    }

    /**
     * Unlike pushRoute, this does not check mIsRoutePushed; onShowFragment and onHotRestart decide
     * when a re-show is appropriate.
     */
    protected open fun showPage(): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        if (!mFlutterViewIsAttached) {
            return false
        }

        if (mPluginRegistry == null) {
            return false
        }

        val rap = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
        if (rap == null) {
            return false
        }
        if (!rap.isRouteChannelReady) {
            return false
        }
        rap.showPage(mUniqueRouteName, mRouteResultCallback)
        return true
    }

    /**
     * Pops only a route that was pushed, and clears the flag so the next show pushes again.
     */
    protected open fun popRoute(): Boolean {
        if (!mIsRoutePushed) {
            return false
        }
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        if (mPluginRegistry == null) {
            return false
        }

        val rap = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry)
        if (rap == null) {
            return false
        }

        rap.popFlutter(mUniqueRouteName)
        mIsRoutePushed = false

        return true
    }

    /**
     * 返回 true 时 onShowFragment 不 push route，之后可调用 continuePushRouteAfterIntercept 继续
     */
    protected open fun interceptPushRoute(): Boolean {
        return false
    }

    /**
     * Each show attaches the activity and the view to the engine and cancels any pending detach:
     * the runnable, the draw listener and the frame callback. It then re-shows an already pushed
     * page, or pushes the route unless that is intercepted. onAppear fires only when that call
     * returns true.
     */
    protected open fun onShowFragment(): Boolean {
        if (!mFlutterEnvIsPrepared) {
            return false
        }
        mFlutterViewIsAttached = true
        attachActivity()

        mDynamicFlutterView!!.mCoverView.removeCallbacks(detachRunnable)

        mDynamicFlutterView!!.attachToFlutterEngine(mFlutterEngine)
        if (mPluginRegistry != null && activity != null && mDynamicFlutterView != null) {
            // Hands the bridge the current activity and view on every show.
            val holder = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry!!)
            val bridgeImpl = holder.flutterBridge
            bridgeImpl?.delegate(activity, mDynamicFlutterView)
        }

        mDynamicFlutterView!!.mCoverView.viewTreeObserver.removeOnDrawListener(lastListener)
        Choreographer.getInstance().removeFrameCallback(detachCallback)

        if (mIsRoutePushed) {
            val result = showPage()

            if (result) {
                mPageLifecycleManager!!.onAppear()
                return true
            }
            return false
        }

        // While intercepted, onAppear is left to continuePushRouteAfterIntercept.
        if (interceptPushRoute()) {
            return false
        }

        val result = pushRoute()
        if (result) {
            mPageLifecycleManager!!.onAppear()
            return true
        }
        return false

    }

    /**
     * Repeats the visibility test from tryPrepareFlutterEnv, so the deferred push happens only if
     * the page is visible now.
     */
    protected open fun continuePushRouteAfterIntercept(): Boolean {
        if (mUsedInViewPager) {
            if (isResumed && userVisibleHint) {
                val result = pushRoute()
                if (result) {
                    mPageLifecycleManager!!.onAppear()
                    return true
                }
            }
        } else {
            if (isResumed) {
                val result = pushRoute()
                if (result) {
                    mPageLifecycleManager!!.onAppear()
                    return true
                }
            }
        }
        return false
    }

    override fun onResume() {
        // A pager page that is resumed while hidden is not shown here; setUserVisibleHint(true)
        // shows it later.
        if (mUsedInViewPager && !userVisibleHint) {
            super.onResume()
            return
        }
        super.onResume()
        onShowFragment()
    }

    override fun onPause() {
        // Runs before super.onPause, while the activity and the view are still usable.
        onHideFragment(false)
        super.onPause()
    }

    override fun onDestroyView() {
        // A non-null engine means preparation ran, so mPageLifecycleManager is set before it is
        // dereferenced.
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

    override fun onDestroy() {
        // Without a token the engine is this fragment's own and is destroyed; with a token the
        // manager is told which page left.
        if (TextUtils.isEmpty(mViewToken)) {
            FlutterEngineManager.getInstance().destroyEngine(mFlutterEngine)
        } else {
            FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName)
        }
        mFlutterEngine = null
        ActivityStack.getInstance().removeListener(this@DynamicFlutterFragmentV2)
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Any call, true or false, marks the fragment as pager-hosted; becoming visible while not
        // resumed waits for onResume.
        mUsedInViewPager = true
        if (isVisibleToUser) {
            if (!isResumed) {
                return
            }
            onShowFragment()
        } else {
            onHideFragment(false)
        }
    }

    override fun getPageId(): String {
        // Returns an empty string when there is no route.
        return if (mRoute != null) {
            mRoute!!
        } else {
            ""
        }
    }

    override fun updateUniqueRouteName(newRouteName: String?) {
        val oldUniqueRouteName = mUniqueRouteName
        mUniqueRouteName = newRouteName
        // Moves the engine manager's record for this token from the old name to the new one.
        FlutterEngineManager.getInstance().updateRelatedPageId(mViewToken, oldUniqueRouteName, newRouteName)
    }

    open fun getUniquePageName(): String? {
        return mUniqueRouteName
    }

    protected open fun getDelayDetachEngineTime(): Int {
        // Delay in milliseconds for the fallback detach, used when the cover does not draw twice
        // first.
        return 300
    }

    override fun onLifecycleChanged(isActivityFinishing: Boolean) {
        // Only a finishing activity triggers the immediate hide; any other change is ignored.
        if (isActivityFinishing) {
            onHideFragment(true)
        }
    }

    override fun hideCoverView() {
        // The flag is always set, but the cover is hidden only once the view is attached.
        mAutoHideCover = true
        if (mFlutterViewIsAttached && mDynamicFlutterView != null) {
            mDynamicFlutterView!!.hideCover(true)
        }
    }

    override fun finishPage(action: Map<String, Any>?) {}

    override fun getDillPluginName(): String {
        return ""
    }

    protected open fun attachActivity() {
        // Needs a non-null engine and activity; it is called during preparation and on every show.
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine!!.activityControlSurface, activity, activity!!.lifecycle)
    }

    companion object {

        @JvmStatic
        fun applyArguments(fragment: DynamicFlutterFragmentV2,
                           route: String?, params: Serializable?,
                           dynamicDillPath: String?, viewToken: String?) {
            val arguments = Bundle()
            arguments.putString("route", route)
            arguments.putSerializable("params", params)
            arguments.putString("package_dill_path", dynamicDillPath)
            arguments.putString("viewToken", viewToken)
            fragment.arguments = arguments
        }

        @JvmStatic
        fun getTopActivityName(context: Context?): String? {
            // ACTIVITY_SERVICE is not the connectivity case, so this falls through to the
            // context's own getSystemService; it asks for one running task and returns the class
            // name of that task's top activity.
            val am1 = hookedGetSystemService(context, Context.ACTIVITY_SERVICE) as ActivityManager
            val runningTaskInfo = am1.getRunningTasks(1)
            return if (runningTaskInfo != null) {
                runningTaskInfo[0].topActivity!!.className
            } else null

        }

        @JvmStatic
        fun hookedGetSystemService(context: Context?, name: String): Any? {
            // A connectivity request from an Activity is served by the application context, with a
            // report and a log; if that throws, the activity's own service is used. Other contexts
            // and other service names go straight to the given context, and a null context with a
            // connectivity request returns null.
            return if (Context.CONNECTIVITY_SERVICE == name) {
                (context as? Context ?: return null).let {
                    if (it is Activity) {
                        try {
                            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentV2", "30")
                            Log.i("ConnectivityServiceLancet", "lancet hook connectivity for activity: ${it::class.java.simpleName}")
                            it.applicationContext.getSystemService(name)
                        } catch (e: Exception) {
                            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "DynamicFlutterFragmentV2", "34")
                            Log.e("ConnectivityServiceLancet", "lancet hook connectivity for activity: ${it::class.java.simpleName} failed", e)
                            it.getSystemService(name)
                        }

                    } else {
                        it.getSystemService(name)
                    }
                }
            } else {
                context!!.getSystemService(name)
            }
        }

    }
}
