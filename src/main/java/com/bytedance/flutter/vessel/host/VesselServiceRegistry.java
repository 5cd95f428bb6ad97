package com.bytedance.flutter.vessel.host;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The services the host app hands to the container, by interface.
 */
public class VesselServiceRegistry {
    private static final ConcurrentHashMap<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> api, T impl) {
        sServices.put(api, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> api) {
        return (T) sServices.get(api);
    }
}
