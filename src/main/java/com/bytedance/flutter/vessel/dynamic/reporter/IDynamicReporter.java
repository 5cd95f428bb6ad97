/*
 * Report sink for typed common logs and for service events with header, params and post JSON.
 */
package com.bytedance.flutter.vessel.dynamic.reporter;

import org.json.JSONObject;

public interface IDynamicReporter {
    void monitorCommonLog(String logType, JSONObject log);

    void monitorEvent(String serviceName, JSONObject header, JSONObject params, JSONObject post);
}
