/*
 * Keeps one lazily created manager whose download call forwards the model to the downloader
 * supplied by the VesselDynamic adapter. The real transfer therefore depends on which
 * IDynamicDownloader the adapter returns.
 */
package com.bytedance.flutter.vessel.dynamic.download;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;

public class DynamicDownloadManager {

  private static final String TAG = "vessel-" + DynamicDownloadManager.class.getSimpleName();

  private static volatile DynamicDownloadManager INSTANCE;

  private DynamicDownloadManager() {
  }

  /**
   * Double-checked locking on the volatile field ensures a single instance even when the first
   * calls come at the same time.
   */
  public static DynamicDownloadManager getInstance() {
    if (INSTANCE == null) {
      synchronized (DynamicDownloadManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new DynamicDownloadManager();
        }
      }
    }
    return INSTANCE;
  }

  public void download(DynamicDownloadModel downloadModel) {
    VesselDynamic.getAdapter().getDynamicDownloader().downloadBundle(downloadModel);
  }
}
