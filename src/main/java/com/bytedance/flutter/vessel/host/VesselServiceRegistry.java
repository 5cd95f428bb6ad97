package com.bytedance.flutter.vessel.host;

import com.bytedance.i18n.claymore.ClaymoreServiceLoader;

/**
 * The services the host app hands to the container, by interface, kept in the app's service
 * registry.
 */
public class VesselServiceRegistry {
    public static <T> void registerService(Class<T> api, final T impl) {
        ClaymoreServiceLoader.register(api, () -> impl);
    }

    public static <T> T getService(Class<T> api) {
        return ClaymoreServiceLoader.loadFirstOrNull(api);
    }
}
