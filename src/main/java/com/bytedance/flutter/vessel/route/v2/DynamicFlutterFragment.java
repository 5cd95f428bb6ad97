/*
 * Hosts a Flutter route in a fragment backed by a FlutterEngine that is either shared under a view
 * token or created for this page alone. onCreate reads the arguments, obtains the engine and its
 * plugin registry, and registers this fragment as a route callback. onCreateView builds the
 * DynamicFlutterView once and keeps it across view recreation. Each time the page is visible,
 * onShow attaches the view to the engine, pushes the route once and shows the page, and onPause
 * calls onHide to detach it again. mIsRoutePushed links the push, pop and monitoring steps, and
 * onDestroy pops the route and then either destroys the engine or reports the page gone to the
 * engine manager.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态容器 fragement 基类
 */
public abstract class DynamicFlutterFragment extends Fragment implements RouteAppPlugin.IRouteCallback, IPageInfo {
    /**
     * Flutter route pushed by tryNavigateToRoute; when it is empty or null, pushing, popping and
     * hot-restart navigation are all skipped.
     */
    protected String mRoute;
    /**
     * A Map after onCreate whenever arguments are present, because other values are replaced with
     * an empty HashMap.
     */
    protected Object mParams;

    /**
     * call this method before the fragment is attached.
     *  @param fragment  sets arguments to.
     * @param route     route
     * @param params    params
     * @param dillPath  dill install path
     * @param uniqueKey 通过该唯一key缓存并复用flutter engine
     */
    public static void applyArguments(
            DynamicFlutterFragment fragment, String route, Serializable params, String dillPath, String uniqueKey) {
        // Keys must match those read in onCreate; an empty or null uniqueKey makes the fragment
        // create its own engine instead of obtaining one by key.
        Bundle bundle = new Bundle();
        bundle.putString("route", route);
        bundle.putSerializable("params", params);
        bundle.putString("package_dill_path", dillPath);
        bundle.putString("viewToken", uniqueKey);
        fragment.setArguments(bundle);

    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    protected String mDynamicDillPath;
    /**
     * Key passed to the engine manager; it also decides in onDestroy whether the engine is
     * destroyed or the manager is only told that the page is gone.
     */
    protected String mViewToken;
    protected FlutterEngine mFlutterEngine;
    protected DynamicFlutterView mDynamicFlutterView;

    // 是否首次显示，用于首次显示时预传 viewport 尺寸
    private boolean isFirstShow = true;

    /**
     * 页面kpi 关键节点监听
     */
    protected PageLifecycleManager mPageLifecycleManager;
    protected PluginRegistry mPluginRegistry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The CPU boost is attempted before any other setup, including the superclass onCreate.
        CpuBoostUtils.tryBoost();

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoute = getArguments().getString("route");
            mParams = getArguments().getSerializable("params");
            mDynamicDillPath = getArguments().getString("package_dill_path");
            mViewToken = getArguments().getString("viewToken");
            // Name derived from the route and this fragment instance; it keys the route callback,
            // launch monitoring, navigation and popping.
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
            if (mParams == null || !(mParams instanceof Map)) {
                mParams = new HashMap<String, Object>();
            }
            PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
            // The map returned here is not kept, so mParams stays the argument map.
            PageLaunchMonitor.notifyOnCreate((Map<String, Object>) mParams, mUniqueRouteName, this);
        }

        // Created after the arguments are read, because the token, unique name and dill path
        // choose and configure the engine.
        mFlutterEngine = createFlutterEngine();
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine);
        // Without a registry there is no route callback, app lifecycle listener or page lifecycle
        // manager, and later route steps that check mPluginRegistry do nothing.
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
            }
            AppLifecycleManager.addAppLifecycleListener(getActivity(), mPluginRegistry);
            mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        }
        // Attaching the activity needs mFlutterEngine, so it follows engine creation.
        attachActivity();
    }

    /**
     * Value handed to obtainFlutterEngine for token-keyed engines; it is false unless a subclass
     * overrides it.
     */
    public boolean needPreCreate() {
        return false;
    }

    private FlutterEngine createFlutterEngine() {
        // Routes the engine manager's registration callbacks to this fragment's overridable
        // onRegisterPlugins hooks.
        PluginRegisterCallback pluginRegisterCallback = new PluginRegisterCallback() {
            @Override
            public void onPluginRegister(PluginRegistry pluginRegistry) {
                DynamicFlutterFragment.this.onRegisterPlugins(pluginRegistry);
            }

            @Override
            public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
                DynamicFlutterFragment.this.onRegisterPlugins(flutterEngine, pluginRegistry);
            }
        };
        // A non-empty view token obtains an engine keyed by that token and this page's unique
        // name; otherwise a fresh engine is created for this page, which onDestroy later destroys.
        return !TextUtils.isEmpty(mViewToken) ? FlutterEngineManager.getInstance()
                .obtainFlutterEngine(getContext(), mViewToken, mUniqueRouteName, mDynamicDillPath, pluginRegisterCallback, needPreCreate())
                : FlutterEngineManager.getInstance().createFlutterEngine(getContext(), null, mDynamicDillPath, pluginRegisterCallback);
    }

    protected void onRegisterPlugins(PluginRegistry pluginRegistry) {
    }

    protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
    }

    protected DynamicFlutterViewBuilder createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilder(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated after onDestroyView, the same DynamicFlutterView is returned,
        // and removing the listener before adding it keeps only one registration.
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
            mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
            return mDynamicFlutterView;
        }
        mDynamicFlutterView = createFlutterViewBuilder().build();
        // The cover hides the surface until a push or show call succeeds and RouteResultCallback
        // hides it.
        mDynamicFlutterView.showOriginalCover();
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.setTransparentBackground();
        }
        mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        // Pairs with the start timestamp recorded in onCreate; it is not recorded again when an
        // existing view is reused.
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
        return mDynamicFlutterView;
    }

    /**
     * When true, the surface gets a transparent background on creation and a screenshot cover is
     * shown on hide.
     */
    protected boolean showScreenShotWhenHide() {
        return false;
    }

    @Override
    public String getPageId() {
        if (mRoute != null) {
            return mRoute;
        }
        return "";
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    /**
     * Stays null when the fragment has no arguments.
     */
    protected String mUniqueRouteName;

    /**
     * Added in onCreateView and removed in onDestroyView, so the monitor records first frames
     * under the unique name only while a view is in use.
     */
    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            //called when First Frame Rendered
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is kept for reuse, and only the first-frame listener is detached.
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPageLifecycleManager != null) {
            mPageLifecycleManager.onDestroy();
        }

        //结束页面的监听
        PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed);
        // popCurrentRoute clears mIsRoutePushed, so the monitor call above must read the flag
        // first.
        popCurrentRoute();
        // An engine without a view token belongs to this page and is destroyed; for a token-keyed
        // engine the manager is only told that this page under that token is gone.
        if (TextUtils.isEmpty(mViewToken)) {
            FlutterEngineManager.getInstance().destroyEngine(mFlutterEngine);
        } else {
            FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);
        }
    }

    /**
     * Set as soon as navigateTo is issued or a route call succeeds; it prevents a second push and
     * is required before popping.
     */
    protected boolean mIsRoutePushed = false;

    /**
     * Result handler for navigateTo and showPage: any success marks the route pushed and removes
     * the cover, while errors and missing implementations are ignored.
     */
    class RouteResultCallback implements MethodChannel.Result {

        @Override
        public void success(Object result) {
            mIsRoutePushed = true;
            mDynamicFlutterView.hideCover();
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }

    @Override
    public void onRouteChannelReady() {
        // If the channel becomes ready while the page is hidden, the push waits for the next
        // onShow.
        if (isShowing()) {
            tryNavigateToRoute();
        }
    }

    private void tryNavigateToRoute() {
        // Pushes at most once per page; it is skipped when already pushed, when the route is empty
        // or when the channel is not ready, in which case onRouteChannelReady or a later onShow
        // tries again.
        if (!mIsRoutePushed && !TextUtils.isEmpty(mRoute) && mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
                // Append ads landing page info
                AdsLandingPagePatch.appendAdsLandingPagePatch(getActivity(), mRoute, mParams, false);
                routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouteResultCallback());
                // Marked as pushed as soon as the call is issued rather than on its result, so a
                // second onShow before the reply does not push again.
                mIsRoutePushed = true;
            }
        }
    }

    private void popCurrentRoute() {
        // Pops only a route that was pushed, and clears the flag even when the plugin is missing,
        // so a repeated call does nothing.
        if (mIsRoutePushed && !TextUtils.isEmpty(mRoute) && !TextUtils.isEmpty(mUniqueRouteName) && mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                routeAppPlugin.popFlutter(mUniqueRouteName);
            }
            mIsRoutePushed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume attaches the activity again and, if the subclass reports the page visible,
        // rebinds the view and shows the route.
        attachActivity();
        if (isShowing()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        if (mPageLifecycleManager != null) {
            mPageLifecycleManager.onDisappear();
        }
        // When the activity is finishing, the engine is detached from it before onHide detaches
        // the view.
        if (getActivity().isFinishing()) {
            mFlutterEngine.getActivityControlSurface().detachFromActivity();
        }
        // onHide runs before the superclass pause.
        onHide();
        super.onPause();
    }

    /**
     * Set by subclasses; it decides whether a resume shows the page and whether channel readiness
     * triggers the push.
     */
    protected abstract boolean isShowing();

    /**
     * 页面隐藏时
     * 1. 保存当前swfv的最后一帧的图片
     * 2. 通知swfv和surfaceview的native层availability=false
     */
    protected final void onHide() {
        if (mDynamicFlutterView != null) {
            // The screenshot is taken before detaching because it reads the renderer that is still
            // attached to the surface.
            if (showScreenShotWhenHide()) {
                mDynamicFlutterView.showScreenShotCover();
            }
            mDynamicFlutterView.detachFromFlutterEngine();
        }
    }

    @Override
    public void hideCoverView() {

    }

    @Override
    public void onHotRestart() {
        // After a hot restart the route is pushed again without checking mIsRoutePushed, and the
        // page is shown on a later pass of the view's message queue only if the view is attached
        // to the engine.
        if (!TextUtils.isEmpty(mRoute) && mPluginRegistry != null) {
            final RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
                routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouteResultCallback());
                if (mDynamicFlutterView.isAttachedToFlutterEngine()) {
                    mDynamicFlutterView.post(new Runnable() {
                        @Override
                        public void run() {
                            routeAppPlugin.showPage(mUniqueRouteName, new RouteResultCallback());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void finishPage(Map<String, Object> params) {

    }

    /**
     * Shows the page and reports it as appearing only when the registry, the plugin and a ready
     * channel are all present; otherwise it does nothing.
     */
    private void showPage() {
        if (mPluginRegistry == null) {
            return;
        }
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            routeAppPlugin.showPage(mUniqueRouteName, new RouteResultCallback());
            if (mPageLifecycleManager != null) {
                mPageLifecycleManager.onAppear();
            }
        }
    }

    /**
     * 页面重新显示时
     * 1. flutterView 和 engine绑定
     * 2. 桥接到当前 Activity
     * 3. 导航到路由并显示页面
     */
    protected final void onShow() {
        // Fetched before attaching, so the same JNI handle is used for the viewport metrics and
        // for the frame request below.
        FlutterJNI engineJNI = getEngineJNI();
        boolean preTransViewport = false;
        if (mDynamicFlutterView != null) {
            // Attaches on every show, which pairs with the detach in onHide.
            mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);

            // 桥接
            if (mPluginRegistry != null && getActivity() != null && mDynamicFlutterView != null) {
                // Points the registry's Flutter bridge at the current activity and this view.
                FlutterBridgeImpl flutterBridge = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry)
                        .getFlutterBridge();
                if (flutterBridge != null) {
                    flutterBridge.delegate(getActivity(), mDynamicFlutterView);
                }
            }

            preTransViewport = tryPretransViewPortSize(engineJNI);
        }

        // The push comes before showPage, so the route exists by the time it is shown; if the
        // channel is not ready, both calls do nothing.
        tryNavigateToRoute();
        showPage();

        if (preTransViewport) {
            // scheduleFrameNow is called by reflection to request a frame right away, and only
            // when the viewport was pre-set above.
            ReflectUtils.invokeMethod(FlutterJNI.class, "scheduleFrameNow", engineJNI);
        }

        // Cleared after the first show, so the viewport is pre-set at most once for each fragment
        // instance.
        isFirstShow = false;
    }

    private FlutterJNI getEngineJNI() {
        FlutterJNI engineJNI = null;

        // Returns null if the engine, its Dart executor or its JNI handle is missing, which turns
        // off the viewport pre-set.
        if (mFlutterEngine != null && mFlutterEngine.getDartExecutor() != null && mFlutterEngine.getDartExecutor().getFlutterJNI() != null) {
            engineJNI = mFlutterEngine.getDartExecutor().getFlutterJNI();
        }
        return engineJNI;
    }

    /**
     * 首次显示且预传尺寸有效时返回 true，表示需要立即调度一帧
     */
    private boolean tryPretransViewPortSize(FlutterJNI engineJNI) {
        // Needs the environment flag, the first show and a JNI handle, then a size positive in
        // both dimensions and a positive display density. For example, a size of 1080 by 2340 with
        // density 3.0 sets metrics of 1080 by 2340 at pixel ratio 3.0 and returns true, while a
        // width of 0 returns false.
        if (VesselEnvironment.preTransViewSizeOnFragment && isFirstShow && engineJNI != null) {
            Size pretransSize = pretransViewPortSize();
            boolean isSizeValid = pretransSize != null && pretransSize.getWidth() > 0 && pretransSize.getHeight() > 0;
            if (isSizeValid) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                if(dm.density > 0){
                    FlutterRenderer.ViewportMetrics metrics = new FlutterRenderer.ViewportMetrics();
                    metrics.devicePixelRatio = dm.density;
                    // The size is copied as given, with no density scaling; only the pixel ratio
                    // comes from the display.
                    metrics.width = pretransSize.getWidth();
                    metrics.height = pretransSize.getHeight();
                    mFlutterEngine.getRenderer().setViewportMetrics(metrics);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 子类可重写以返回预传的 viewport 尺寸
     */
    public Size pretransViewPortSize() {
        // Null by default, which skips the viewport pre-set.
        return null;
    }

    private void attachActivity() {
        // Called from onCreate and on each resume; it needs mFlutterEngine and an attached
        // activity, whose lifecycle it passes along.
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(), getActivity(), getActivity().getLifecycle());
    }
}
