/*
 * Unpacks a bundle's downloaded zip into the bundle info's directory, deleting the zip only after
 * every entry is written. Each entry's canonical path is checked against that directory, and any
 * failure is logged and returns false. deleteBundle finds the bundle owning a unit, removes the
 * code files of all its loading units and resets its state to none.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded sub bundle into its bundle version's folder, beside the other units.
 */
public class DefaultBdcBundleInstaller implements IBundleInstaller<BundleInfo> {
    private static final String TAG = "vessel-DefaultBdcBundleInstaller";

    @Override
    public boolean installBundle(BundleInfo info, int bundleId) {
        Bundle bundle = info.getBundleById(bundleId);
        File zip = bundle == null ? null : PathUtils.getDownloadFile(bundle);
        // A missing bundle or zip returns false without logging.
        if (zip == null || !zip.exists()) {
            return false;
        }
        File dir = PathUtils.getBundleDir(info);
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            String dirPath = dir.getCanonicalPath();
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve ".." and links, so an entry such as "../x" resolves
                // outside the directory and aborts the whole install. Comparing against the
                // directory plus a separator keeps a sibling like "dir-other" from passing the
                // prefix test.
                if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("entry outside bundle dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created because a zip may list a file before, or without, its
                // directory entry.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // Files extracted before the failure stay in place, and the zip is kept.
            DynamicLogger.e(TAG, "install " + bundle + " failed", e);
            return false;
        }
        zip.delete();
        return true;
    }

    @Override
    public void deleteBundle(BundleInfo info, int loadingUnitId) {
        Bundle bundle = info.getBundleByUnitId(loadingUnitId);
        if (bundle == null) {
            return;
        }
        for (int unit : bundle.getLoadingUnitIds()) {
            PathUtils.getCodeFile(info, unit).delete();
        }
        bundle.setState(Bundle.STATE_NONE);
    }
}
