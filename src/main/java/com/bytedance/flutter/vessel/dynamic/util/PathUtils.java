package com.bytedance.flutter.vessel.dynamic.util;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;

import java.io.File;

/**
 * Where bundles live: files/vessel_dynamic/download for the downloaded zips, and one folder per
 * bundle version under files/vessel_dynamic/bundles holding its units' code (libapp.so for unit 1,
 * libapp.so-N.part.so for unit N) and flutter_assets.
 */
public class PathUtils {
    public static File getRootDir() {
        return new File(VesselDynamic.getContext().getFilesDir(), "vessel_dynamic");
    }

    public static String getDownloadDirPath() {
        return new File(getRootDir(), "download").getPath();
    }

    public static String getPackageFileName(String packageName, int appVersion) {
        return packageName + "_" + appVersion + ".zip";
    }

    public static File getDownloadFile(Bundle bundle) {
        BundleInfo info = bundle.getBundleInfo();
        return new File(getDownloadDirPath(), getPackageFileName(info.generateBundleInfoName() + "_" + bundle.getBundleId(), info.getVersion()));
    }

    public static File getBundleDir(BundleInfo info) {
        return new File(new File(getRootDir(), "bundles"), info.generateBundleInfoName() + "_" + info.getVersion());
    }

    public static File getCodeFile(BundleInfo info, int loadingUnitId) {
        return new File(getBundleDir(info), loadingUnitId == 1 ? "libapp.so" : "libapp.so-" + loadingUnitId + ".part.so");
    }
}
