package com.bytedance.flutter.vessel.utils.log;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;

/**
 * The container's error log: the platform log, and the host's log service when it gave one.
 */
public class VesselLog {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        IHostAlogService alog = VesselServiceRegistry.getService(IHostAlogService.class);
        if (alog != null) {
            alog.info(tag, msg);
        }
    }
}
