/*
 * Implements the downloader interface by handing each request to the Downloader builder, always
 * with five retries and a fixed plugin MIME type. Bundle downloads take the URL, file name, Wi-Fi
 * restriction, save directory and backup URLs from the model. A listener copies each
 * DownloadInfo's total and current bytes into a fresh DynamicDownloadInfo before calling the
 * model's notifier. The two QR app downloads first create or empty their target directory, then
 * pass the caller's own listener through unchanged.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.util.PathUtils;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DefaultDynamicDownloader implements IDynamicDownloader {

  @Override
  public void downloadBundle(final DynamicDownloadModel downloadModel) {
    // Nothing is transferred until download() is called at the end of the builder chain, so every
    // option must be set before it.
    Downloader.with(VesselDynamic.getContext())
        .url(downloadModel.downloadUrl)
        .name(downloadModel.downloadFileName)
        .onlyWifi(downloadModel.isWifiOnly)
        .savePath(downloadModel.downloadDirPath)
        .retryCount(5)
        .mimeType("mime_type_plugin")
        .backUpUrls(downloadModel.downloadBackupUrlList)
        .subThreadListener(new AbsDownloadListener() {
          @Override
          public void onStart(DownloadInfo info) {
            super.onStart(info);
            // A null DownloadInfo leaves both byte counts unset, but the notifier still receives a
            // non-null info object.
            DynamicDownloadInfo dynamicInfo = new DynamicDownloadInfo();
            if (info != null) {
              dynamicInfo.totalBytes = info.getTotalBytes();
              dynamicInfo.curBytes = info.getCurBytes();
            }
            downloadModel.downloadNotifier.onStart();
          }

          @Override
          public void onProgress(DownloadInfo info) {
            super.onProgress(info);
            DynamicDownloadInfo dynamicInfo = new DynamicDownloadInfo();
            if (info != null) {
              dynamicInfo.totalBytes = info.getTotalBytes();
              dynamicInfo.curBytes = info.getCurBytes();
            }
            downloadModel.downloadNotifier.onProgress(dynamicInfo);
          }

          @Override
          public void onSuccessed(DownloadInfo info) {
            super.onSuccessed(info);
            DynamicDownloadInfo dynamicInfo = new DynamicDownloadInfo();
            if (info != null) {
              dynamicInfo.totalBytes = info.getTotalBytes();
              dynamicInfo.curBytes = info.getCurBytes();
            }
            downloadModel.downloadNotifier.onSuccess(dynamicInfo);
          }

          @Override
          public void onFailed(DownloadInfo info, BaseException e) {
            super.onFailed(info, e);
            DynamicDownloadInfo dynamicInfo = new DynamicDownloadInfo();
            if (info != null) {
              dynamicInfo.totalBytes = info.getTotalBytes();
              dynamicInfo.curBytes = info.getCurBytes();
            }
            // The failure passes both the exception and its error code, so the notifier can report
            // either one.
            dynamicInfo.errorException = e;
            dynamicInfo.errorCode = e.getErrorCode();
            downloadModel.downloadNotifier.onFail(dynamicInfo);
          }
        }).download();
  }

  @Override
  public void downloadQRApp(String url, AbsDownloadListener downloadListener) {
    // A fixed folder under the app's internal files directory is used, so each QR download
    // replaces whatever the previous one left there.
    File file = new File(VesselDynamic.getContext().getFilesDir(),
        "flutter_qrcode_test");
    // A missing folder is created. An existing one is emptied first, and a failure to clear is
    // only printed, so the download still goes ahead into a folder that may not be empty.
    if (!file.exists()) {
      file.mkdirs();
    } else {
      // 清空
      try {
        FileUtils.clearDir(file.getAbsolutePath());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Downloader.with(VesselDynamic.getContext())
        .url(url)
        .name("qrcode_test.zip")
        .onlyWifi(false)
        .savePath(file.getAbsolutePath())
        .retryCount(5)
        .mimeType("mime_type_plugin")
        .subThreadListener(downloadListener)
        .download();
  }

  @Override
  public void downloadQRApp(String url, String packageName, int appVersion, AbsDownloadListener downloadListener) {
    // Targets the shared download directory and empties all of it beforehand. The file is named
    // from the package name and app version.
    File file = new File(PathUtils.getDownloadDirPath());
    if (!file.exists()) {
      file.mkdirs();
    } else {
      // 清空
      try {
        FileUtils.clearDir(file.getAbsolutePath());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Downloader.with(VesselDynamic.getContext())
        .url(url)
        .name(PathUtils.getPackageFileName(packageName, appVersion))
        .onlyWifi(false)
        .savePath(file.getAbsolutePath())
        .retryCount(5)
        .mimeType("mime_type_plugin")
        .subThreadListener(downloadListener)
        .download();
  }
}
