/*
 * Collects a route, its parameters and display and lifecycle options, then builds a surface-backed
 * or texture-backed Flutter view from them. Both build methods make sure Flutter is initialized,
 * create the view with the route and parameters, and pass it to configView. configView first
 * applies the dynamic dill path by reflection, then links the host lifecycle to the view. It then
 * runs the app if asked and, if asked, hides the view until its route's first frame. Setters
 * return the builder so calls can be chained; the build methods read the fields as they are at
 * that moment.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.support.LifecycleObserverImpl;
import com.bytedance.flutter.vessel.support.LifecycleObserverWrapper;
import com.bytedance.flutter.vessel.support.LifecycleWrapper;

import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;

import java.lang.reflect.Method;

/**
 * Flutter页面构造
 */
public class FlutterViewBuilder {

    private Context mContext;
    private String mRoute;
    private Object mParams;
    /**
     * Passed to runApp only when mIsRunImmediately is true; otherwise the caller supplies a
     * callback to runApp directly.
     */
    private PluginRegisterCallback mPluginRegisterCallback;
    // 是否立即运行Flutter
    private boolean mIsRunImmediately = true;
    // 是否透明初始化
    private boolean mIsTransparentBeforeFirstFrame = true;
    // 动态化dill路径
    private String mDynamicDillPath;
    // 是否需要监听生命周期并自动管理
    private LifecycleWrapper mLifecycle;
    // 是否需要destroy FlutterView
    private boolean mIsDestroyView;

    public FlutterViewBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * The dill path is applied and the lifecycle is linked before runApp, so both are in place
     * before the bundle is run and navigation starts.
     */
    private void configView(final IDynamicFlutterView dynamicFlutterView) {
        if (!TextUtils.isEmpty(mDynamicDillPath)) {
            try {
                // updateNative is looked up by reflection. If FlutterNativeView lacks it or the
                // call throws, the Throwable is swallowed and the view runs without the update.
                Method method = FlutterNativeView.class.getMethod("updateNative", String.class);
                method.invoke(dynamicFlutterView.getFlutterNativeView(), mDynamicDillPath);
            } catch (Throwable ignore) {
            }
        }

        if (mLifecycle != null) {
            // Forwards host lifecycle events to the view. Resume maps to onPostResume, which sends
            // the resumed state; create and any events are ignored.
            mLifecycle.addObserver(new LifecycleObserverWrapper(new LifecycleObserverImpl() {
                @Override
                public void onAny() {

                }

                @Override
                public void onCreate() {

                }

                @Override
                public void onStart() {
                    dynamicFlutterView.onStart();
                }

                @Override
                public void onResume() {
                    dynamicFlutterView.onPostResume();
                }

                @Override
                public void onPause() {
                    dynamicFlutterView.onPause();
                }

                @Override
                public void onStop() {
                    dynamicFlutterView.onStop();
                }

                @Override
                public void onDestroy() {
                    // The view is destroyed only when setDestroyView(true) was called; the field
                    // defaults to false.
                    if (mIsDestroyView) {
                        dynamicFlutterView.destroy();
                    }
                }
            }));
        }
        // When this is false, the caller must call runApp, which also starts navigation to the
        // route.
        if (mIsRunImmediately) {
            dynamicFlutterView.runApp(mPluginRegisterCallback);
        }
        if (mIsTransparentBeforeFirstFrame) {
            // Alpha goes back to 1 only when the view drains its first-frame callbacks: after a
            // successful push, or on a frame when no route is set.
            dynamicFlutterView.setAlpha(0F);
            dynamicFlutterView.addRouteFirstFrameCallback(new RouteFirstFrameCallback() {

                @Override
                public void onRouteFirstFrame() {
                    dynamicFlutterView.setAlpha(1F);
                }
            });
        }
    }

    /**
     * 设置是否需要destroy FlutterView
     */
    public FlutterViewBuilder setDestroyView(boolean isDestroyView) {
        this.mIsDestroyView = isDestroyView;
        return this;
    }

    public FlutterViewBuilder setDynamicDillPath(String dynamicDillPath) {
        this.mDynamicDillPath = dynamicDillPath;
        return this;
    }

    /**
     * 设置生命周期管理对象
     */
    public FlutterViewBuilder setLifecycle(Object lifecycle) {
        // An existing LifecycleWrapper is used as is; any other object, including null, is wrapped
        // in a new one.
        if (lifecycle instanceof LifecycleWrapper) {
            this.mLifecycle = (LifecycleWrapper) lifecycle;
        } else {
            this.mLifecycle = new LifecycleWrapper(lifecycle);
        }
        return this;
    }

    /**
     * 设置跳转的参数
     */
    public FlutterViewBuilder setParams(Object params) {
        this.mParams = params;
        return this;
    }

    /**
     * 设置{@link PluginRegisterCallback}以registry plugin
     */
    public FlutterViewBuilder setPluginRegisterCallback(PluginRegisterCallback callback) {
        this.mPluginRegisterCallback = callback;
        return this;
    }

    /**
     * 设置route路径
     */
    public FlutterViewBuilder setRoute(String route) {
        this.mRoute = route;
        return this;
    }

    /**
     * 设置是否立即运行Flutter
     */
    public FlutterViewBuilder setRunImmediately(boolean runImmediately) {
        this.mIsRunImmediately = runImmediately;
        return this;
    }

    /**
     * 设置第一帧前是否透明
     */
    public FlutterViewBuilder setTransparentBeforeFirstFrame(boolean transparent) {
        this.mIsTransparentBeforeFirstFrame = transparent;
        return this;
    }

    /**
     * 构造surface view。
     */
    public DynamicFlutterSurfaceView buildSurfaceView() {
        // Flutter must finish initializing before a view is created; it is called here with no
        // extra arguments.
        FlutterMain.ensureInitializationComplete(mContext.getApplicationContext(), null);
        DynamicFlutterSurfaceView dynamicFlutterView = new DynamicFlutterSurfaceView(mContext, mRoute, mParams);
        configView(dynamicFlutterView);
        return dynamicFlutterView;
    }

    /**
     * 构造texture view。
     */
    public DynamicFlutterTextureView buildTextureView() {
        FlutterMain.ensureInitializationComplete(mContext.getApplicationContext(), null);
        DynamicFlutterTextureView dynamicFlutterView = new DynamicFlutterTextureView(mContext, mRoute, mParams);
        configView(dynamicFlutterView);
        return dynamicFlutterView;
    }
}
