/*
 * Identifies a page to the monitor by its page id and dill plugin name.
 */
package com.bytedance.flutter.vessel.monitor;

public interface IPageInfo {
    String getDillPluginName();

    String getPageId();
}
