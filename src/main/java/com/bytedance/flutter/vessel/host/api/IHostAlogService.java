/*
 * Host hook that writes one info-level log line under a tag.
 */
package com.bytedance.flutter.vessel.host.api;

public interface IHostAlogService {
    void info(String tag, String msg);
}
