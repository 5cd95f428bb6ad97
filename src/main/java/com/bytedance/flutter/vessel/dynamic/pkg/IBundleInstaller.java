package com.bytedance.flutter.vessel.dynamic.pkg;

public interface IBundleInstaller<E> {
    /** Unpacks one downloaded sub bundle into its bundle's folder; false when that failed. */
    boolean installBundle(E bundle, int bundleId);

    void deleteBundle(E bundle, int loadingUnitId);
}
