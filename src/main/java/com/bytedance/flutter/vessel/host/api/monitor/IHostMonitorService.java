/*
 * Host hook that receives monitor events as category, metric and extra JSON, and takes tags added
 * by the caller.
 */
package com.bytedance.flutter.vessel.host.api.monitor;

import org.json.JSONObject;

import java.util.Map;

public interface IHostMonitorService {
    void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra);

    void addTags(Map<String, String> tags);
}
