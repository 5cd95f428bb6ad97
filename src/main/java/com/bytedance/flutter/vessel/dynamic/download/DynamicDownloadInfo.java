/*
 * Progress counters and failure details handed to a download notifier's callbacks.
 */
package com.bytedance.flutter.vessel.dynamic.download;

public class DynamicDownloadInfo {
    public long totalBytes;
    public long curBytes;
    public Throwable errorException;
    public int errorCode;
}
