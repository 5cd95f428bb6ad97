/*
 * Runs one Flutter page inside an Activity, using an engine handed out by FlutterEngineManager. At
 * creation it reads the route, params and unique page name from the intent or saved state. It
 * obtains the engine, then pushes the route once the route channel is ready, from onCreate or
 * later from onRouteChannelReady. Each onResume detaches whichever other container holds the
 * engine and attaches this page's FlutterView to it. Pause and stop send disappear events and can
 * cover the view with a screenshot, and finishing pops the Flutter route and detaches. One-time
 * actions are guarded by mIsRoutePushed, mIsRoutePopped, isAttached and mNeedsSendAppearEvent.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bytedance.SuperMethodUtil;
import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.engine.LifecycleAdapter;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.ActivityStackSyncer;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.CoverCacheManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;
import com.bytedance.flutter.vessel.utils.CpuBoostUtils;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;
import com.ss.android.lark.forsetiutils.RallavoUtils;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityAndFragmentDelegateProxy;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import me.ele.lancet.base.annotations.Skip;

import reporting.ErrorReporter;
import bitmaphook.IconAdapterHost;

/**
 * Subclasses tune behaviour through the overridable hooks: pretransViewPortSize,
 * showScreenShotWhenPaused, isAlignmentWithIOSLifecycle, isAppForceResumed, needPreCreate,
 * onCreateContentView and both onRegisterPlugins overloads.
 */
public abstract class DynamicFlutterActivity extends FlutterActivity implements RouteAppPlugin.IRouteCallback, IPageInfo, FlutterContainer {

    protected String mRoute;
    protected Object mParams;
    /**
     * Falls back to "defaultV2Activity" when the intent has none. It becomes "spawnEngine" when a
     * Dart entrypoint is given, and it keys the engine lookup, the cover cache and
     * onPageDestroyed.
     */
    protected String mViewToken;
    /**
     * Set once navigateTo has been sent, so that onCreate and onRouteChannelReady together push
     * the route at most once.
     */
    private boolean mIsRoutePushed;
    protected PluginRegistry mPluginRegistry;
    private FlutterEngine mFlutterEngine;
    private FrameLayout mRootView;
    private ImageView mCoverView;
    private FlutterView mFlutterView;
    /**
     * Restored from saved state when the activity is recreated, so the Flutter side keeps seeing
     * the same page identity.
     */
    protected String mUniqueRouteName;
    /**
     * Both onPause and onDestroy call tryPopFlutterRoute; this flag keeps popFlutter to a single
     * send.
     */
    private boolean mIsRoutePopped;
    private PageLifecycleManager mPageLifecycleManager;
    protected String mDynamicDillPath;
    private String mDartEntrypoint;
    private String mDartEntrypointLibrary;
    /**
     * True between onResume and onPause; RouterResult sends an appear event only while it is true.
     */
    private boolean mResumed;

    //setBDFlutter 成功后改用 SuperMethodUtil 调用 Activity 的生命周期方法
    private boolean mOptSuperMethodUtil = true;
    /**
     * Cleared after an appear event and set again after a disappear. A disappear in onPause while
     * finishing leaves it false, so no appear follows a closing page.
     */
    private boolean mNeedsSendAppearEvent = true;

    /**
     * When the config flag is on and the window's context class has the simple name
     * "MainActivity", the color change is skipped and the call's stack trace is logged. Otherwise
     * the color is applied. onCreate calls it with transparent.
     */
    public static void hookWindowStatusBarColor(Window window, int color) {
        String currentClassName = window.getContext().getClass().getSimpleName();
        if (RallavoUtils.Config.isStatusBarHookEnabled() && "MainActivity".equals(currentClassName)) {
            String message = "intercept setStatusBarColor，this window's context: " + currentClassName;
            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "DynamicFlutterActivity", "32");
            com.ss.android.lark.log.Log.i("Rallavo_hook", message);
            String stackTrace = android.util.Log.getStackTraceString(new Throwable());
            ErrorReporter.report("com.ss.android.lark:lark-flutter-container", "DynamicFlutterActivity", "34");
            com.ss.android.lark.log.Log.i("Rallavo_hook", stackTrace);
        } else {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Records the first-frame timestamp under the unique route name. It is registered in onCreate
     * and removed in onDestroy.
     */
    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The previous container is detached and the intent read before super.onCreate, because
        // super.onCreate calls provideFlutterEngine, which needs mViewToken, mUniqueRouteName,
        // mDynamicDillPath and the entrypoint fields.
        CpuBoostUtils.tryBoost();
        tryDetachPreviousContainer();
        extractParamsFromIntent(savedInstanceState);

        // If the reflective setBDFlutter(true) call succeeds, mOptSuperMethodUtil goes false, so
        // onStart, onStop and onDestroy take the reflective Activity path. On
        // VesselRuntimeException they keep calling super normally.
        try {
            ReflectUtils.invokeMethodWithException(FlutterActivity.class, "setBDFlutter", new Class[]{boolean.class}, new Object[]{true}, this);
            mOptSuperMethodUtil = false;
        } catch (VesselRuntimeException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // Fetched only after super.onCreate, since mFlutterEngine is assigned inside
        // provideFlutterEngine.
        FlutterJNI jni = getEngineJNI();
        boolean canPreTrans = tryPretransViewPortSize(jni);

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(getFlutterEngine());
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                // The callback is registered under the unique name so that onRouteChannelReady can
                // push the route later if the channel is not ready yet.
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
                if (routeAppPlugin.isRouteChannelReady()) {
                    tryNavigateToRoute();
                }
            }
        }

        // The engine's control surface is attached to this activity before plugins restore their
        // saved state.
        attachActivity();
        mFlutterEngine.getActivityControlSurface().onRestoreInstanceState(savedInstanceState);
        hookWindowStatusBarColor(getWindow(), Color.TRANSPARENT);

        // Created here and used later by onPause, onStop, performDetach and RouterResult, so these
        // must not run before onCreate.
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);

        AppLifecycleManager.addAppLifecycleListener(this, mPluginRegistry);

        ActivityStackSyncer.getInstance().attachActivityPluginRegistry(this, mPluginRegistry);

        if (mFlutterView != null) {
            mFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        }

        // A frame is scheduled immediately only when tryPretransViewPortSize approved it.
        if(canPreTrans){
            ReflectUtils.invokeMethod(FlutterJNI.class, "scheduleFrameNow", jni);
        }

    }

    /**
     * Receives the FrameLayout built in setContentView; an override can wrap it before it becomes
     * the real content view.
     */
    protected View onCreateContentView(View userContentView) {
        return userContentView;
    }

    /**
     * Returns true only when the JNI is non-null, VesselEnvironment.preTransViewSizeOnActivity is
     * on, the subclass size has positive width and height, and the display density is above zero.
     * For example, 1080x1920 with the flag on and density 2.75 gives true. The default null size
     * gives false. It decides only; it sends nothing.
     */
    private boolean tryPretransViewPortSize(FlutterJNI jni){
        if(jni != null){
            Size size = pretransViewPortSize();
            boolean canPreTrans = VesselEnvironment.preTransViewSizeOnActivity
                    && size != null
                    && size.getWidth() > 0
                    && size.getHeight() > 0;

            if(canPreTrans){

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.density > 0;
            }

        }
        return false;
    }

    /**
     * The default null keeps pre-transmission off.
     */
    public Size pretransViewPortSize() {
        return null;
    }

    /**
     * Wraps the given view in a FrameLayout with an ImageView added second, so the cover draws
     * above the Flutter content. The cover starts hidden. If no FlutterView is found in the given
     * tree, the activity finishes.
     */
    @Override
    public void setContentView(View view) {
        mCoverView = new ImageView(this);
        mRootView = new FrameLayout(this);
        mRootView.addView(view);
        mRootView.addView(mCoverView);
        mCoverView.setVisibility(View.GONE);
        super.setContentView(onCreateContentView(mRootView));
        mFlutterView = findFlutterView(view);
        if (mFlutterView == null) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        if (mOptSuperMethodUtil) {
            super.onStart();
        } else {
            try {
                // In the reflective branch the Activity-declared onStart is looked up and passed
                // with this to SuperMethodUtil.c. Failures are only printed, and the lifecycle
                // event below still fires.
                SuperMethodUtil.c(Activity.class.getDeclaredMethod("onStart"), this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_START);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key is read back in extractParamsFromIntent.
        outState.putString("__unique_page_name", mUniqueRouteName);
        mFlutterEngine.getActivityControlSurface().onSaveInstanceState(outState);
    }

    /**
     * When true, the disappear event moves from onPause to onStop, unless the activity is
     * finishing.
     */
    protected boolean isAlignmentWithIOSLifecycle() {
        return false;
    }

    @Override
    protected void onResume() {
        mResumed = true;
        // isAttached is read before performAttach changes it. An already attached page runs
        // super.onResume first, while a detached one attaches first so super.onResume runs with
        // its view on the engine. showPage syncs the stack history in between.
        boolean isAttached = this.isAttached;
        if (isAttached) {
            super.onResume();
        }

        //需要同步Stack历史，比如第一次打开页面进入
        showPage();

        // Another container holding the engine is detached first. performAttach then does nothing
        // if this page is still attached.
        tryDetachPreviousContainer();
        performAttach();

        if(!isAttached){
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        //这里顺序需要注意
        super.onPause();
        // With iOS alignment off, or when finishing, the disappear is sent here. A finishing page
        // gets mNeedsSendAppearEvent false so no later appear follows.
        if (!isAlignmentWithIOSLifecycle() || isFinishing()) {
            mPageLifecycleManager.onDisappear();
            mNeedsSendAppearEvent = !isFinishing();
        }
        if (showScreenShotWhenPaused()) {
            showScreenShot();
        }
        // Pops the route only if the activity is finishing or destroyed.
        tryPopFlutterRoute();
    }

    protected void showScreenShot() {
        if (isFinishing()) {
            return;
        }
        Bitmap bitmap = null;
        FlutterEngine attachedFlutterEngine = mFlutterView.getAttachedFlutterEngine();
        if (attachedFlutterEngine != null) {
            // If the view tree holds a FlutterMutatorView, the whole decor view is drawn into a
            // bitmap, which includes platform views. Otherwise the renderer's bitmap is used, but
            // only while the JNI is attached to the engine.
            if (hashPlatFromView(mFlutterView)) {
                View view = getWindow().getDecorView();
                bitmap = createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } else {
                if (FlutterHelper.isJNIAttachedToEngine(attachedFlutterEngine)) {
                    FlutterRenderer flutterRenderer = attachedFlutterEngine.getRenderer();
                    bitmap = flutterRenderer.getBitmap();
                }
            }
            // The shown cover is also cached under getCacheToken. hideScreenShot and onDestroy
            // remove that entry.
            if (bitmap != null) {
                mCoverView.setImageBitmap(bitmap);
                mCoverView.setVisibility(View.VISIBLE);
                CoverCacheManager.instance(this).saveToCache(getCacheToken(), mCoverView, bitmap);
            }
        }
    }

    protected boolean showScreenShotWhenPaused() {
        return false;
    }

    /**
     * Depth-first search that returns true as soon as any descendant is a FlutterMutatorView; null
     * gives false.
     */
    protected boolean hashPlatFromView(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof FlutterMutatorView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                if (hashPlatFromView(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        if (mOptSuperMethodUtil) {
            super.onStop();
        } else {
            try {
                SuperMethodUtil.c(Activity.class.getDeclaredMethod("onStop"), this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // With iOS alignment on and the activity not finishing, the disappear is sent only when
        // the top activity belongs to this package. Leaving for another app therefore sends no
        // disappear.
        if (isAlignmentWithIOSLifecycle() && !isFinishing()) {

            ComponentName topActivityName = FlutterHelper.getTopActivityName(this);
            String selfPackageName = getComponentName().getPackageName();

            //仅当顶层activity属于本应用时发送disappear
            if (topActivityName.getPackageName().equals(selfPackageName)) {
                mPageLifecycleManager.onDisappear();
                mNeedsSendAppearEvent = true;
            }
        }
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_STOP);

        // After stopping, the engine is told the app is still resumed unless a subclass returns
        // false from isAppForceResumed.
        if (isAppForceResumed()) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    protected boolean isAppForceResumed() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mOptSuperMethodUtil) {
            super.onDestroy();
        } else {
            try {
                SuperMethodUtil.c(Activity.class.getDeclaredMethod("onDestroy"), this);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // After the lifecycle event, the cover cache is removed and the route popped before the
        // engine is detached. performDetach does nothing if another container already detached
        // this page.
        LifecycleAdapter.handleLifecycleEvent(getLifecycle(), Lifecycle.Event.ON_DESTROY);

        //清除截图缓存
        CoverCacheManager.instance(this).removeCache(getCacheToken());
        tryPopFlutterRoute();
        performDetach();

        FlutterEngineManager.getInstance().onPageDestroyed(mViewToken, mUniqueRouteName);

        if (mFlutterView != null) {
            mFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }

        if (isAppForceResumed()) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    /**
     * Slashes become underscores; e.g. token "defaultV2Activity" with unique name "/home/1" gives
     * "defaultV2Activity_home_1".
     */
    private String getCacheToken() {
        return (mViewToken + mUniqueRouteName).replaceAll("/", "_");
    }

    private void extractParamsFromIntent(@Nullable Bundle savedInstanceState) {
        mViewToken = getIntent().getStringExtra("viewToken");
        if (TextUtils.isEmpty(mViewToken)) {
            mViewToken = "defaultV2Activity";
        }
        mRoute = getIntent().getStringExtra("route");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mParams = bundle.get("params");
        }
        // Any value that is not a Map is replaced with an empty HashMap, so the cast passed to
        // notifyOnCreate holds.
        if (mParams == null || !(mParams instanceof Map)) {
            mParams = new HashMap<>();
        }

        // A saved unique name wins; only when none was saved is a new one derived from the route.
        if (savedInstanceState != null) {
            mUniqueRouteName = savedInstanceState.getString("__unique_page_name");
        }
        if (mUniqueRouteName == null) {
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
        }
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");

        mDynamicDillPath = getIntent().getStringExtra("package_dill_path");
        // mParams is replaced with whatever notifyOnCreate returns, and that is what navigateTo
        // later sends.
        mParams = PageLaunchMonitor.notifyOnCreate((Map) mParams, mUniqueRouteName, this);

        mDartEntrypoint = getIntent().getStringExtra("dartEntrypoint");
        mDartEntrypointLibrary = getIntent().getStringExtra("dartEntrypointLibrary");
    }

    /**
     * Depth-first; returns the first FlutterView met, or null.
     */
    private FlutterView findFlutterView(View view) {
        if (view instanceof FlutterView) {
            return (FlutterView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                FlutterView flutterView = findFlutterView(viewGroup.getChildAt(i));
                if (flutterView != null) {
                    return flutterView;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing for an empty unique name or before the route channel is ready. Its RouterResult
     * can hide the cover and send the appear event.
     */
    private void showPage() {
        if (TextUtils.isEmpty(mUniqueRouteName)) {
            return;
        }

        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            //仅用于同步栈信息
            routeAppPlugin.showPage(mUniqueRouteName, ActivityStackSyncer.getStackIdFromActivity(this), new RouterResult());
        }
    }

    protected final FlutterView getFlutterView() {
        return mFlutterView;
    }

    protected final FrameLayout getRootView() {
        return mRootView;
    }

    protected final ImageView getCoverView() {
        return mCoverView;
    }

    @Override
    public void onRouteChannelReady() {
        // Pushes the route if onCreate could not, then posts the activity history.
        tryNavigateToRoute();
        ActivityStackSyncer.getInstance().tryPostActivityHistory(this);
    }

    private void tryNavigateToRoute() {
        if (mIsRoutePushed) {
            return;
        }
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            // The ads landing-page patch is applied to mRoute and mParams just before the first
            // navigateTo.
            AdsLandingPagePatch.appendAdsLandingPagePatch(this, mRoute, mParams, true);
            //同时同步stack信息
            routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, ActivityStackSyncer.getStackIdFromActivity(this), mParams, new RouterResult());
            mIsRoutePushed = true;
        }
    }

    private void attachActivity() {
        FlutterEngine flutterEngine = mFlutterEngine;
        // Called from onCreate and again from performAttach, whenever this page reattaches.
        TrickLifecyclePlugin.tryAttachActivity(flutterEngine.getActivityControlSurface(), this, getLifecycle());
    }

    private void detachActivity() {
        FlutterEngine flutterEngine = mFlutterEngine;
        TrickLifecyclePlugin.tryDetachActivity(flutterEngine.getActivityControlSurface(), this);
    }

    private void tryPopFlutterRoute() {
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }
        // Pops only once and only while finishing or destroyed. The popped flag is set only when a
        // unique name exists, even if no RouteAppPlugin was found.
        if (!mIsRoutePopped && (isFinishing() || isDestroyed())) {
            if (!TextUtils.isEmpty(mUniqueRouteName)) {
                RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
                if (routeAppPlugin != null) {
                    routeAppPlugin.popFlutter(mUniqueRouteName);
                }
                mIsRoutePopped = true;
            }
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // A Dart entrypoint selects a spawned engine and forces mViewToken to "spawnEngine".
        // Otherwise the manager supplies an engine for the intent's view token. Either way, plugin
        // registration is routed to the onRegisterPlugins hooks.
        if (mDartEntrypoint != null) {
            mViewToken = "spawnEngine";
            mFlutterEngine =
                    FlutterEngineManager.getInstance().obtainSpawnEngine(
                            context,
                            mViewToken,
                            mUniqueRouteName,
                            mDynamicDillPath,
                            new PluginRegisterCallback() {
                                @Override
                                public void onPluginRegister(FlutterEngine engine, PluginRegistry registry) {
                                    onRegisterPlugins(engine, registry);
                                }

                                @Override
                                public void onPluginRegister(PluginRegistry registry) {
                                    onRegisterPlugins(registry);
                                }
                            },
                            needPreCreate(),
                            mDartEntrypoint,
                            mDartEntrypointLibrary
                    );
        } else {
            mFlutterEngine =
                    FlutterEngineManager.getInstance().obtainFlutterEngine(
                            context,
                            mViewToken,
                            mUniqueRouteName,
                            mDynamicDillPath,
                            new PluginRegisterCallback() {
                                @Override
                                public void onPluginRegister(FlutterEngine engine, PluginRegistry registry) {
                                    onRegisterPlugins(engine, registry);
                                }

                                @Override
                                public void onPluginRegister(PluginRegistry registry) {
                                    onRegisterPlugins(registry);
                                }
                            },
                            needPreCreate()
                    );
        }

        return mFlutterEngine;
    }

    /**
     * Called through the PluginRegisterCallback when the manager registers plugins without an
     * engine argument.
     */
    protected void onRegisterPlugins(PluginRegistry registry) {

    }

    /**
     * Called through the PluginRegisterCallback when the manager passes both the engine and the
     * registry.
     */
    protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {

    }

    public boolean needPreCreate() {
        return false;
    }

    @Override
    public PlatformPlugin providePlatformPlugin(@Nullable Activity activity, @NonNull FlutterEngine flutterEngine) {
        return null;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return false;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        //这里不处理,不用父类
        return false;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // A plain white drawable stretched with FIT_XY, with a zero-length fade.
        return new DrawableSplashScreen(new ColorDrawable(Color.WHITE), ImageView.ScaleType.FIT_XY, 0);
    }

    @Override
    public void hideCoverView() {
    }

    @Override
    public void finishPage(Map<String, Object> result) {
        finish();
    }

    @Override
    public String getPageId() {
        // Never null; a missing route gives "".
        return mRoute != null ? mRoute : "";
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    @Skip("com.airbnb.lottie.LottieProperty")
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Object[] hookInfo = IconAdapterHost.interceptCreateBitmap(width, height, config);
        if (hookInfo.length == 3) {
            width = (int) hookInfo[0];
            height = (int) hookInfo[1];
            config = (Bitmap.Config) hookInfo[2];
        }
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * True while this page's FlutterView is attached to the shared engine; performAttach and
     * performDetach flip it.
     */
    private boolean isAttached = false;

    private void performAttach() {
        if (isAttached) {
            return;
        }
        attachActivity();
        // The view is attached after the activity so the engine already has an activity when the
        // surface connects.
        mFlutterView.attachToFlutterEngine(mFlutterEngine);

        if (mPluginRegistry != null) {
            FlutterBridgeImpl bridge = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
            if (bridge != null) {
                bridge.delegate(this, mFlutterView);
            }
        }

        // Runs the embedding delegate's attach step through the proxy. The container manager is
        // told afterwards, so tryDetachPreviousContainer in other pages can find this one.
        FlutterActivityAndFragmentDelegateProxy.onAttach(delegate, this);

        //通知Container Attach
        FlutterContainerManager.getInstance().onContainerAttached(this);

        isAttached = true;
    }


    private void performDetach() {
        if (!isAttached) {
            return;
        }
        // The page lifecycle is ended and the activity detached from the engine only when
        // finishing. For a page that is merely covered, only the view is detached.
        if (isFinishing()) {
            mPageLifecycleManager.onDestroy();
            detachActivity();
            mFlutterEngine.getActivityControlSurface().detachFromActivity();
        }

        try {
            // A failing view detach is reported, and the rest of the teardown still runs.
            mFlutterView.detachFromFlutterEngine();
        } catch (Throwable e) {
            EnsureManager.ensureNotReachHere(e, "performDetach exception");
        }

        //恢复Flutter Surface View的alpha
        View firstChild = mFlutterView.getChildAt(0);
        // The FlutterSurfaceView child's alpha is set back to 1.
        if (firstChild instanceof FlutterSurfaceView) {
            firstChild.setAlpha(1.0f);
        }

        // Sends resumed or paused to the engine, depending on isAppForceResumed.
        if (isAppForceResumed()) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        } else {
            mFlutterEngine.getLifecycleChannel().appIsPaused();
        }

        PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, true);

        FlutterContainerManager.getInstance().onContainerDetached(this);

        isAttached = false;
    }

    @Override
    public void detachFromEngineIfNeeded() {
        performDetach();
    }

    /**
     * The channel reply is cast to boolean: true means the Flutter side handled the route. Then
     * the cover is hidden and, if still pending and resumed, one appear event is sent. False,
     * error and notImplemented all finish the activity.
     */
    class RouterResult implements MethodChannel.Result {

        @Override
        public void success(@Nullable Object result) {
            boolean hasListener = (boolean) result;
            if (hasListener) {
                hideScreenShot();
                if (mNeedsSendAppearEvent && mResumed) {
                    mPageLifecycleManager.onAppear();
                    mNeedsSendAppearEvent = false;
                }
            } else {
                finish();
            }
        }

        @Override
        public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            finish();
        }

        @Override
        public void notImplemented() {
            finish();
        }
    }

    private void hideScreenShot() {
        // Cover and cache are cleared only while the lifecycle state is RESUMED, so a reply
        // arriving after pause keeps the screenshot.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            mCoverView.setVisibility(View.GONE);
            mCoverView.setImageBitmap(null);
            CoverCacheManager.instance(this).removeCache(getCacheToken());
        }
    }

    private void tryDetachPreviousContainer() {
        // Only a different container is detached. Its exceptions are reported, not thrown, so this
        // page's creation or resume continues.
        FlutterContainer flutterContainer = FlutterContainerManager.getInstance().getAttachedContainer();
        if (flutterContainer != null && flutterContainer != this) {
            try {
                flutterContainer.detachFromEngineIfNeeded();
            } catch (Throwable e) {
                EnsureManager.ensureNotReachHere(e, "tryDetachPreviousContainer exception");
            }
        }
    }

    @Override
    public void onHotRestart() {
        // Re-pushes the route after a hot restart, which needs a non-empty route and a ready
        // channel. If the view is attached, showPage is posted so it runs after navigateTo.
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }

        final RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin != null && routeAppPlugin.isRouteChannelReady()) {
            routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
            if (mFlutterView.isAttachedToFlutterEngine()) {
                mFlutterView.post(new Runnable() {
                    @Override
                    public void run() {
                        routeAppPlugin.showPage(mUniqueRouteName, new RouterResult());
                    }
                });
            }
        }
    }

    private FlutterJNI getEngineJNI() {
        // Returns null if the engine, its Dart executor or the JNI is missing;
        // tryPretransViewPortSize treats null as "do not pre-transmit".
        if (mFlutterEngine != null && mFlutterEngine.getDartExecutor() != null && mFlutterEngine.getDartExecutor().getFlutterJNI() != null) {
            return mFlutterEngine.getDartExecutor().getFlutterJNI();
        }
        return null;
    }
}
