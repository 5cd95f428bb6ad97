/*
 * Starts fetching one sub bundle, chosen by id, of a bundle version.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

public interface IBundleDownloader<E> {
    void downloadBundle(E bundle, int bundleId, boolean wifiOnly);
}
