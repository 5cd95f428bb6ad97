/*
 * Keeps one launch record per unique route name in a static map. The record is created by
 * notifyOnCreate or by the first recordTimestamp, whichever comes first. Each step stores the
 * milliseconds elapsed since the record was created. The record is removed and reported once, by
 * whichever of recordFirstFrame or notifyOnDestroy runs first; a later call finds no record and
 * does nothing. The map is guarded by the class lock, and reporting runs outside it.
 */
package com.bytedance.flutter.vessel.monitor.detail;

import android.os.SystemClock;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times each Flutter page's launch: the steps recorded from its creation, up to its first frame,
 * go to the monitor as "flutter_page_launch" (in ms since creation); a page destroyed before its
 * first frame is reported with "first_frame" missing.
 */
public class PageLaunchMonitor {
    private static final Map<String, Page> sPages = new HashMap<>();

    private static class Page {
        /**
         * Elapsed-realtime origin for every step, so timings ignore wall-clock changes; it is
         * taken when the record is made, which may be at a step rather than at page creation.
         */
        final long start = SystemClock.elapsedRealtime();
        /**
         * Insertion order keeps steps in the order they were first recorded; recording a step
         * again overwrites its time but keeps its place.
         */
        final Map<String, Long> steps = new LinkedHashMap<>();
        String pageId;
        String dillPluginName;
    }

    public static synchronized Map<?, ?> notifyOnCreate(Map<?, ?> params, String uniqueRouteName, IPageInfo pageInfo) {
        Page page = sPages.get(uniqueRouteName);
        if (page == null) {
            page = new Page();
            sPages.put(uniqueRouteName, page);
        }
        page.pageId = pageInfo.getPageId();
        page.dillPluginName = pageInfo.getDillPluginName();
        return params;
    }

    public static synchronized void recordTimestamp(String uniqueRouteName, String step) {
        Page page = sPages.get(uniqueRouteName);
        if (page == null) {
            page = new Page();
            sPages.put(uniqueRouteName, page);
        }
        page.steps.put(step, SystemClock.elapsedRealtime() - page.start);
    }

    public static void recordFirstFrame(String uniqueRouteName) {
        Page page;
        synchronized (PageLaunchMonitor.class) {
            page = sPages.remove(uniqueRouteName);
        }
        if (page != null) {
            page.steps.put("first_frame", SystemClock.elapsedRealtime() - page.start);
            // A page that reaches its first frame is always reported with route_pushed true.
            report(page, true);
        }
    }

    public static void notifyOnDestroy(String uniqueRouteName, boolean isRoutePushed) {
        Page page;
        synchronized (PageLaunchMonitor.class) {
            page = sPages.remove(uniqueRouteName);
        }
        if (page != null) {
            report(page, isRoutePushed);
        }
    }

    /**
     * page_id and dill_plugin are null when only recordTimestamp created the record;
     * JSONObject.put with a null value removes the key, so they are then absent.
     */
    private static void report(Page page, boolean isRoutePushed) {
        try {
            JSONObject category = new JSONObject();
            category.put("page_id", page.pageId);
            category.put("dill_plugin", page.dillPluginName);
            category.put("route_pushed", isRoutePushed);
            JSONObject metric = new JSONObject();
            for (Map.Entry<String, Long> step : page.steps.entrySet()) {
                metric.put(step.getKey(), step.getValue());
            }
            VesselMonitor.getInstance().monitorEvent("flutter_page_launch", category, metric, null);
        } catch (JSONException ignored) {
        }
    }
}
