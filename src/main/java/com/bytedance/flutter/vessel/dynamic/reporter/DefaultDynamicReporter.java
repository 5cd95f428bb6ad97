/*
 * Both methods end in the same monitor call; a common log becomes an event named by its type, with
 * no header or params and the log as post body.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

import com.bytedance.flutter.vessel.monitor.VesselMonitor;

import org.json.JSONObject;

/**
 * Sends the dynamic bundle reports to the container's monitor.
 */
public class DefaultDynamicReporter implements IDynamicReporter {
    @Override
    public void monitorCommonLog(String logType, JSONObject log) {
        VesselMonitor.getInstance().monitorEvent(logType, null, null, log);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject header, JSONObject params, JSONObject post) {
        VesselMonitor.getInstance().monitorEvent(serviceName, header, params, post);
    }
}
