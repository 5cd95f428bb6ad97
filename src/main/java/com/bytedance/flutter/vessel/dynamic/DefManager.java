/*
 * Keeps a static registry, one map per component kind, from DynamicMode to the implementation
 * class to build for that mode, and creates fresh instances from it by reflection. Callers may
 * register classes with the inject methods. tryInjectDefaultDef then fills only the
 * DeferredComponent entries that are still empty, so earlier injections win over the defaults.
 * VesselDynamic.init runs tryInjectDefaultDef before asking for a server config manager and a
 * bundle manager, which makes those lookups succeed for DeferredComponent mode. Each generate call
 * returns a new object, never a cached one.
 */
package com.bytedance.flutter.vessel.dynamic;

import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleManager;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcBundleVerifier;
import com.bytedance.flutter.vessel.dynamic.bdc.DefaultBdcServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager;
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleVerifier;

import java.util.HashMap;
import java.util.Map;

/*
 * Manage definition of IMPL
 */
public class DefManager {
    /**
     * Values are classes rather than instances; the maps are static, so every caller in the
     * process shares the same registrations.
     */
    private static Map<DynamicMode, Class<? extends BaseServerConfigManager>> sServerConfigInstanceDef = new HashMap<>();
    private static Map<DynamicMode, Class<? extends BaseBundleManager>> sBundleInstanceDef = new HashMap<>();
    private static Map<DynamicMode, Class<? extends IBundleInstaller>> sBundleInstallerDef = new HashMap<>();
    private static Map<DynamicMode, Class<? extends IBundleVerifier>> sBundleVerifierDef = new HashMap<>();
    private static Map<DynamicMode, Class<? extends IBundleDownloader>> sBundleDownloaderDef = new HashMap<>();

    /**
     * Throws IllegalStateException when no class was injected for the mode, including a null mode
     * never registered. Otherwise it instantiates through the class's no-argument constructor,
     * which must be accessible (else IllegalAccessException) and belong to a concrete class (else
     * InstantiationException).
     */
    public static IBundleDownloader generateBundleDownloader(DynamicMode mode)
            throws InstantiationException, IllegalAccessException {
        if (!sBundleDownloaderDef.containsKey(mode)) {
            throw new IllegalStateException("Missing IBundleDownloader def for mode: " + mode);
        }
        Class<? extends IBundleDownloader> def = sBundleDownloaderDef.get(mode);
        try {
            // Class.newInstance builds a new object per call, so two calls for the same mode give
            // two independent objects.
            return def.newInstance();
        } catch (InstantiationException e) {
            throw e;
        }
    }

    /**
     * Same lookup and failure rules as generateBundleDownloader, reading the installer map.
     */
    public static IBundleInstaller generateBundleInstaller(DynamicMode mode)
            throws InstantiationException, IllegalAccessException {
        if (!sBundleInstallerDef.containsKey(mode)) {
            throw new IllegalStateException("Missing IBundleInstaller def for mode: " + mode);
        }
        Class<? extends IBundleInstaller> def = sBundleInstallerDef.get(mode);
        try {
            return def.newInstance();
        } catch (InstantiationException e) {
            throw e;
        }
    }

    /**
     * Same rules as generateBundleDownloader; VesselDynamic.init calls this for the option's mode
     * and keeps the result as its bundle manager.
     */
    public static BaseBundleManager generateBundleManager(DynamicMode mode)
            throws InstantiationException, IllegalAccessException {
        if (!sBundleInstanceDef.containsKey(mode)) {
            throw new IllegalStateException("Missing IBundleManager def for mode: " + mode);
        }
        Class<? extends BaseBundleManager> def = sBundleInstanceDef.get(mode);
        try {
            return def.newInstance();
        } catch (InstantiationException e) {
            throw e;
        }
    }

    public static IBundleVerifier generateBundleVerifier(DynamicMode mode)
            throws InstantiationException, IllegalAccessException {
        if (!sBundleVerifierDef.containsKey(mode)) {
            throw new IllegalStateException("Missing IBundleVerifier def for mode: " + mode);
        }
        Class<? extends IBundleVerifier> def = sBundleVerifierDef.get(mode);
        try {
            return def.newInstance();
        } catch (InstantiationException e) {
            throw e;
        }
    }

    /**
     * Same rules as generateBundleDownloader; for a mode with no injected class this
     * IllegalStateException propagates out of VesselDynamic.init.
     */
    public static BaseServerConfigManager generateServerConfigManager(DynamicMode mode)
            throws InstantiationException, IllegalAccessException {
        if (!sServerConfigInstanceDef.containsKey(mode)) {
            throw new IllegalStateException("Missing IServerConfigManager def for mode: " + mode);
        }
        Class<? extends BaseServerConfigManager> def = sServerConfigInstanceDef.get(mode);
        try {
            return def.newInstance();
        } catch (InstantiationException e) {
            throw e;
        }
    }

    /**
     * Replaces any earlier class for the mode, including a default already filled by
     * tryInjectDefaultDef, and affects only instances generated afterwards.
     */
    public static void injectBundleDownloaderDef(DynamicMode mode,
            Class<? extends IBundleDownloader> downloaderClass) {
        sBundleDownloaderDef.put(mode, downloaderClass);
    }

    public static void injectBundleInstallerDef(DynamicMode mode,
            Class<? extends IBundleInstaller> installerClass) {
        sBundleInstallerDef.put(mode, installerClass);
    }

    public static void injectBundleManagerDef(DynamicMode mode,
            Class<? extends BaseBundleManager> managerClass) {
        sBundleInstanceDef.put(mode, managerClass);
    }

    public static void injectBundleVerifierDef(DynamicMode mode,
            Class<? extends IBundleVerifier> verifierClass) {
        sBundleVerifierDef.put(mode, verifierClass);
    }

    public static void injectServerConfigDef(DynamicMode mode,
            Class<? extends BaseServerConfigManager> configClass) {
        sServerConfigInstanceDef.put(mode, configClass);
    }

    /**
     * Only DeferredComponent gets defaults, and each of the five maps is checked separately, so a
     * caller can override one component and keep the defaults for the rest. After the first call,
     * repeated calls change nothing.
     */
    public static void tryInjectDefaultDef() {
        if (!sServerConfigInstanceDef.containsKey(DynamicMode.DeferredComponent)) {
            injectServerConfigDef(DynamicMode.DeferredComponent,
                    DefaultBdcServerConfigManager.class);
        }

        if (!sBundleInstanceDef.containsKey(DynamicMode.DeferredComponent)) {
            injectBundleManagerDef(DynamicMode.DeferredComponent, DefaultBdcBundleManager.class);
        }

        if (!sBundleVerifierDef.containsKey(DynamicMode.DeferredComponent)) {
            injectBundleVerifierDef(DynamicMode.DeferredComponent, DefaultBdcBundleVerifier.class);
        }

        if (!sBundleInstallerDef.containsKey(DynamicMode.DeferredComponent)) {
            injectBundleInstallerDef(DynamicMode.DeferredComponent, DefaultBdcBundleInstaller.class);
        }

        if (!sBundleDownloaderDef.containsKey(DynamicMode.DeferredComponent)) {
            injectBundleDownloaderDef(DynamicMode.DeferredComponent,
                    DefaultBdcBundleDownloader.class);
        }
    }
}
