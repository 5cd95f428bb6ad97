/*
 * Keeps one process-wide map from name to method, which each engine's Flutter bridge is built on.
 * Methods enter it directly, wrapped from a compose method, or as classes queued until
 * registerGlobalMethods instantiates them with their no-argument constructors. registerWith
 * publishes a holder of a new bridge on a registry once per registry. getVesselPluginHolder
 * returns that holder, publishing it first if needed.
 */
package com.bytedance.flutter.vessel.bridge;

import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge methods that Flutter pages may call, and one bridge per engine that answers them.
 * Methods given as classes are created when the global methods are registered at start-up.
 */
public class VesselBridgeManager {
    private static final String KEY = VesselBridgeManager.class.getName();
    /**
     * Keyed by method name, so registering a name again replaces the earlier method.
     */
    private static final Map<String, IBridgeMethod> sMethods = new ConcurrentHashMap<>();
    private static final List<Class<? extends IBridgeMethod>> sPendingClasses = new ArrayList<>();

    public static void register(String biz, IBridgeMethod method) {
        sMethods.put(method.getName(), method);
    }

    /**
     * The name comes from the first argument, not from the method object, and each call is
     * forwarded to the compose method with the same params.
     */
    public static void register(final String method, final BridgeMethods.ComposeMethod methodInstance,
                                Class<? extends BridgeMethods.ComposeMethod> inputClass) {
        sMethods.put(method, new IBridgeMethod() {
            @Override
            public String getName() {
                return method;
            }

            @Override
            public Object call(Map<String, Object> params) {
                return methodInstance.call(params);
            }
        });
    }

    public static synchronized void register(String biz, Class<? extends IBridgeMethod> bridgeMethodClass) {
        sPendingClasses.add(bridgeMethodClass);
    }

    /**
     * Picks up only classes queued before this call; classes queued later wait for the next call.
     * A constructor failure propagates before the queue is cleared, so classes already
     * instantiated stay queued as well as mapped.
     */
    public static synchronized void registerGlobalMethods() throws Exception {
        for (Class<? extends IBridgeMethod> clazz : sPendingClasses) {
            IBridgeMethod method = clazz.getDeclaredConstructor().newInstance();
            sMethods.put(method.getName(), method);
        }
        sPendingClasses.clear();
    }

    public static void registerWith(PluginRegistry registry) {
        // The null check makes this idempotent per registry, so repeated calls reuse the bridge
        // already published.
        if (registry.valuePublishedByPlugin(KEY) == null) {
            PluginRegistry.Registrar registrar = registry.registrarFor(KEY);
            registrar.publish(new VesselPluginHolder(new FlutterBridgeImpl(registrar.messenger(), sMethods)));
        }
    }

    public static VesselPluginHolder getVesselPluginHolder(PluginRegistry registry) {
        registerWith(registry);
        return registry.valuePublishedByPlugin(KEY);
    }

    public static class VesselPluginHolder {
        private final FlutterBridgeImpl mFlutterBridge;

        VesselPluginHolder(FlutterBridgeImpl bridge) {
            mFlutterBridge = bridge;
        }

        public FlutterBridgeImpl getFlutterBridge() {
            return mFlutterBridge;
        }
    }
}
