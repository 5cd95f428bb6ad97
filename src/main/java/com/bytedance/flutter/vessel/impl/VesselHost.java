/*
 * Starts the Flutter container from the host application in one static call, and then serves as
 * the host's monitor and log service. init registers one VesselHost for monitoring and logging and
 * one BdcDynamicImpl for both dynamic interfaces. It then configures VesselManager with app info,
 * the context, three thread pools and a native route handler, and starts the engine with the
 * dynamic settings injector. Tags given to addTags stay on the instance and are appended to every
 * later monitor log line. Both monitor methods lock the instance, so the tag map is never read
 * while it is being written.
 */
package com.bytedance.flutter.vessel.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.dynamic.network.DynamicNetApiHook;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.host.api.IVesselDynamicService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.impl.dynamic.BdcDynamicImpl;
import com.bytedance.flutter.vessel.route.ActivityStackSyncer;
import com.bytedance.flutter.vessel.route.INativeRouteHandler;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.lark.log.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's side of the Flutter container: the services it hands in (monitor and log go to the
 * app's log, the dynamic bundles to BdcDynamicImpl), and the container's start-up.
 */
public class VesselHost implements IHostMonitorService, IHostAlogService {
    private static final String TAG = "Vessel";
    /**
     * Static pools shared by every VesselHost and handed out by threadPoolGetter: two fixed
     * threads for CPU work, a growing pool for IO, and a single thread so serial tasks run in the
     * order they were submitted.
     */
    private static final ExecutorService CPU = Executors.newFixedThreadPool(2);
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    /**
     * Tags added by addTags, guarded by the instance lock because a HashMap is not thread-safe.
     */
    private final Map<String, String> mTags = new HashMap<>();

    public static void init(final Application application) {
        VesselHost host = new VesselHost();
        // The same instance serves monitor and log lookups, so tags added through the monitor
        // service appear on the events it logs.
        VesselServiceRegistry.registerService(IHostMonitorService.class, host);
        VesselServiceRegistry.registerService(IHostAlogService.class, host);
        // One BdcDynamicImpl backs both dynamic interfaces, so both registry lookups reach the
        // same object.
        BdcDynamicImpl dynamic = new BdcDynamicImpl();
        VesselServiceRegistry.registerService(IVesselDynamicService.class, dynamic);
        VesselServiceRegistry.registerService(IHostDynamicService.class, dynamic);

        VesselManager.getInstance()
                .initVessel(new VesselManager.InitParamsGetter() {
                    @Override
                    public Map<String, String> appInfo() {
                        // The package name, under app_package, is the only app info reported.
                        Map<String, String> info = new HashMap<>();
                        info.put("app_package", application.getPackageName());
                        return info;
                    }

                    @Override
                    public Context context() {
                        return application;
                    }

                    @Override
                    public VesselManager.IThreadPoolGetter threadPoolGetter() {
                        return new VesselManager.IThreadPoolGetter() {
                            public Executor getCpuThreadPool() { return CPU; }
                            public Executor getIOThreadPool() { return IO; }
                            public Executor getSerialThreadPool() { return SERIAL; }
                        };
                    }
                })
                .withRoute(new INativeRouteHandler() {
                    // A native route from a Flutter page opens as a link of the app.
                    @Override
                    public void handleNativeRoute(Context context, String route, Map<String, Object> params) {
                        Uri.Builder uri = Uri.parse(route).buildUpon();
                        if (params != null) {
                            for (Map.Entry<String, Object> param : params.entrySet()) {
                                uri.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                            }
                        }
                        // Restricting the intent to the app's own package keeps the link inside
                        // this app. FLAG_ACTIVITY_NEW_TASK lets it start from a context that is
                        // not an Activity.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build())
                                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .withDynamic(application, null, null)
                .initEngine(dynamic.getDynamicSettingsInjector());
        ActivityStackSyncer.getInstance().setup(application);
        // The container's requests carry the app's common parameters.
        NetworkParams.setApiProcessHook(new DynamicNetApiHook(application.getPackageName(), VesselEnvironment.isApkDebuggable(), null));
    }

    @Override
    public synchronized void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        // Logs the event with the current tags instead of sending it anywhere; mTags is read under
        // the same lock that addTags writes under.
        Log.i(TAG, "monitor " + event + " tags=" + mTags + " category=" + category + " metric=" + metric + " extra=" + extra);
    }

    @Override
    public synchronized void addTags(Map<String, String> tags) {
        // A later value replaces an earlier one for the same key; a null map throws
        // NullPointerException.
        mTags.putAll(tags);
    }

    @Override
    public void info(String tag, String msg) {
        // Passes the line straight to the app's log at info level.
        Log.i(tag, msg);
    }
}
