package com.bytedance.flutter.vessel.monitor;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the container's monitor events to the host's monitor service. An event whose type the
 * host switched off (value 0 in the monitor types) is dropped.
 */
public class VesselMonitor {
    private static final VesselMonitor sInstance = new VesselMonitor();
    private final Map<String, Integer> mMonitorType = new HashMap<>();

    public static VesselMonitor getInstance() {
        return sInstance;
    }

    public void init(Map<String, Integer> monitorType) {
        mMonitorType.clear();
        if (monitorType != null) {
            mMonitorType.putAll(monitorType);
        }
    }

    public void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        Integer type = mMonitorType.get(event);
        IHostMonitorService service = VesselServiceRegistry.getService(IHostMonitorService.class);
        if (service != null && (type == null || type != 0)) {
            service.monitorEvent(event, category, metric, extra);
        }
    }
}
