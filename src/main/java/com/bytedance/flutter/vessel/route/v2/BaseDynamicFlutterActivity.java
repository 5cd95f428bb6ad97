/*
 * Dynamic container activity that registers plugins through FlutterHelper's generated registrant
 * call, in both the registry-only form and the engine-plus-registry form. It also extends onStop:
 * after the normal stop, it dispatches a pre-draw pass on the window's decor view when
 * EnterTransitionCrashOptimizer has a context.
 */
package com.bytedance.flutter.vessel.route.v2;

import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * 动态容器Activity 基类，聚合flutter plugin实现
 */
public class BaseDynamicFlutterActivity extends DynamicFlutterActivity {

    @Override
    protected void onRegisterPlugins(PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(registry);
    }

    @Override
    protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, registry);
    }

    @Override
    protected void onStop() {
        // Delegates to the static helper below, which calls super.onStop through the public method
        // that follows.
        com_bytedance_flutter_vessel_route_v2_BaseDynamicFlutterActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }

    public void BaseDynamicFlutterActivity__onStop$___twin___() {
        super.onStop();
    }

    public static void com_bytedance_flutter_vessel_route_v2_BaseDynamicFlutterActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(BaseDynamicFlutterActivity baseDynamicFlutterActivity) {
        baseDynamicFlutterActivity.BaseDynamicFlutterActivity__onStop$___twin___();
        // The pre-draw dispatch runs only after the superclass stop has finished, and any
        // Throwable from it is swallowed so onStop does not throw here.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            try {
                baseDynamicFlutterActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
            }
        }
    }
}
