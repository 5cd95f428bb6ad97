/*
 * Hashes a downloaded sub bundle zip in 8 KB chunks with MD5 and compares the hex result with the
 * md5 of its config; any problem counts as a failed check.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleVerifier;
import com.bytedance.flutter.vessel.dynamic.util.PathUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * A downloaded sub bundle is good when its md5 is the one its config gives.
 */
public class DefaultBdcBundleVerifier implements IBundleVerifier<BundleInfo> {
    @Override
    public boolean verifyBundle(BundleInfo info, int bundleId) {
        Bundle bundle = info.getBundleById(bundleId);
        // An unknown bundle id or an empty md5 never passes.
        if (bundle == null || bundle.getMd5().isEmpty()) {
            return false;
        }
        try (InputStream in = new FileInputStream(PathUtils.getDownloadFile(bundle))) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so the 16-byte digest gives 32 characters;
                // the comparison below ignores case.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(bundle.getMd5());
        } catch (Exception e) {
            return false;
        }
    }
}
