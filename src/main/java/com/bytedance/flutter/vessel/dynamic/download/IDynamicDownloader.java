/*
 * Download entry points: bundle files described by a DynamicDownloadModel, and app packages
 * fetched by URL with a download-library listener.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;

public interface IDynamicDownloader {
    void downloadBundle(DynamicDownloadModel downloadModel);

    void downloadQRApp(String url, AbsDownloadListener downloadListener);

    void downloadQRApp(String url, String packageName, int appVersion, AbsDownloadListener downloadListener);
}
