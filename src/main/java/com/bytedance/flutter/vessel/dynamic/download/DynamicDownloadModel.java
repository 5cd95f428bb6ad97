/*
 * Mutable fields a caller fills in before passing the model to IDynamicDownloader.downloadBundle;
 * progress, success and failure reach the notifier as DynamicDownloadInfo.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import java.util.List;

/**
 * One file to download and the notifier of its progress.
 */
public class DynamicDownloadModel {
    public String downloadUrl;
    public List<String> downloadBackupUrlList;
    public String downloadFileName;
    public String downloadDirPath;
    public boolean isWifiOnly;
    public DownloadNotifier downloadNotifier;

    public interface DownloadNotifier {
        void onStart();

        void onProgress(DynamicDownloadInfo info);

        void onSuccess(DynamicDownloadInfo info);

        void onFail(DynamicDownloadInfo info);
    }
}
