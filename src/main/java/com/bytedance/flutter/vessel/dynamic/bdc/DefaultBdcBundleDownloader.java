/*
 * Downloads one bundle of a bundle info to its download file, updating the bundle's state as it
 * goes. It reports the start, success with the elapsed time, and failure. On success it passes the
 * info and the bundle's first loading-unit id to the bundle manager. The downloading state keeps
 * the same bundle from being started twice while a download runs.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.os.SystemClock;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.download.DynamicDownloadInfo;
import com.bytedance.flutter.vessel.dynamic.download.DynamicDownloadManager;
import com.bytedance.flutter.vessel.dynamic.download.DynamicDownloadModel;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes;
import com.bytedance.flutter.vessel.dynamic.util.PathUtils;

import java.io.File;

/**
 * Downloads one sub bundle, then hands it to the bundle manager to verify and install.
 */
public class DefaultBdcBundleDownloader implements IBundleDownloader<BundleInfo> {
    @Override
    public void downloadBundle(final BundleInfo info, int bundleId, boolean wifiOnly) {
        final Bundle bundle = info.getBundleById(bundleId);
        // An unknown id, or a bundle already downloading, returns without any report. A bundle in
        // any other state, including downloaded or failed, starts again.
        if (bundle == null || bundle.getState() == Bundle.STATE_DOWNLOADING) {
            return;
        }
        bundle.setState(Bundle.STATE_DOWNLOADING);
        PluginReportManager.getInstance().notifyPluginEvent(StatusCodes.DownloadStatusCode.EVENT_CODE_DOWNLOAD_START, bundle);
        // Elapsed realtime keeps the reported duration unaffected by wall-clock changes during the
        // download.
        final long start = SystemClock.elapsedRealtime();
        File file = PathUtils.getDownloadFile(bundle);
        DynamicDownloadModel model = new DynamicDownloadModel();
        model.downloadUrl = bundle.getBundleUrl();
        model.downloadBackupUrlList = bundle.getBackupUrls();
        model.downloadFileName = file.getName();
        // The directory and file name are split from the same path that the installer later opens,
        // so both must keep deriving it from PathUtils.getDownloadFile.
        model.downloadDirPath = file.getParent();
        model.isWifiOnly = wifiOnly;
        model.downloadNotifier = new DynamicDownloadModel.DownloadNotifier() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(DynamicDownloadInfo downloadInfo) {
            }

            @Override
            public void onSuccess(DynamicDownloadInfo downloadInfo) {
                bundle.setState(Bundle.STATE_DOWNLOADED);
                PluginReportManager.getInstance().notifyPluginDownloadSuccessEvent(
                        StatusCodes.DownloadStatusCode.EVENT_CODE_DOWNLOAD_SUCCESS, bundle, SystemClock.elapsedRealtime() - start);
                // Only the first loading-unit id is passed on. The id list must be non-empty,
                // since get(0) throws on an empty list after the state is already set to
                // downloaded.
                VesselDynamic.getBundleManager().onNewBundleDownload(info, bundle.getLoadingUnitIds().get(0));
            }

            @Override
            public void onFail(DynamicDownloadInfo downloadInfo) {
                bundle.setState(Bundle.STATE_DOWNLOAD_FAIL);
                PluginReportManager.getInstance().notifyPluginDownloadErrorEvent(
                        StatusCodes.DownloadStatusCode.EVENT_CODE_DOWNLOAD_ERROR, downloadInfo.errorCode, bundle, downloadInfo.errorException);
            }
        };
        DynamicDownloadManager.getInstance().download(model);
    }
}
