/*
 * Implements Flutter's DeferredComponentManager on top of the VesselDynamic bundle manager, so a
 * Dart loading unit is loaded from a sub bundle's code and resources on disk.
 * installDeferredComponent is the entry point: on a worker thread it chooses the installed bundle
 * info, or the original one when nothing is installed or the installed one is offline, then either
 * loads the unit at once or attaches a DeferredBundleListener and starts a download. JNI calls are
 * posted to the main looper and guarded by verifyJNI, so setJNI must run before any load can
 * succeed. flutterJNI and channel are shared by the worker paths, the listener and destroy().
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.io.IOUtils;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;

import io.flutter.FlutterInjector;
import io.flutter.Log;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.embedding.engine.systemchannels.DeferredComponentChannel;

import java.io.File;

/**
 * Deferred component manager that loads Flutter loading units from vessel bundles.
 */

public class DefaultBdcDeferredComponentManager implements DeferredComponentManager {

    /**
     * Only stored and handed on by forkInstance(); no method here reads it otherwise.
     */
    private Context context;
    /**
     * Null until setJNI() is called, and destroy() clears it again; verifyJNI() guards each
     * use against the null case.
     */
    private FlutterJNI flutterJNI;
    /**
     * Optional Dart-side reply path; the missing-unit branch and the listener report install
     * success or error through it, each checking it for null first.
     */
    private DeferredComponentChannel channel;

    // Registers a manager without JNI in the FlutterInjector; JNI is attached later through setJNI().
    public static DeferredComponentManager InitDeferredComponent(Application application) {
        // With null JNI, verifyJNI() fails until setJNI() runs, so any load attempted before then
        // is logged and dropped.
        DeferredComponentManager deferredComponentManager = new DefaultBdcDeferredComponentManager(application, null);
        // Installs this manager as the deferred component manager that FlutterInjector hands out
        // process-wide.
        FlutterInjector.setInstance(new FlutterInjector.Builder().setDeferredComponentManager(deferredComponentManager).build());
        return deferredComponentManager;
    }

    /**
     * Private: instances come only from InitDeferredComponent and forkInstance.
     */
    private DefaultBdcDeferredComponentManager(Context context, FlutterJNI flutterJNI) {
        this.init(context, flutterJNI);
    }

    private void init(Context context, FlutterJNI flutterJNI) {
        this.context = context;
        this.flutterJNI = flutterJNI;
    }

    /**
     * Scans the original bundle info's sub bundles for the first that contains the unit. On a
     * match it queues listener registration and the download on the worker executor and returns
     * true before either has run. It returns false when there is no original info or no sub bundle
     * holds the unit, which installDeferredComponent takes as the cue to request bundle info from
     * the server.
     */
    private boolean tryDownloadBundleFromOriginBundleInfo(int loadingUnitId) {
        // Look up the sub bundle containing the unit in the original bundle info and download it
        BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
        if (originalBundleInfo != null) {
            for (Bundle curBundle : originalBundleInfo.getBundles()) {
                if (curBundle.containLoadingUnit(loadingUnitId)) {

                    if (loadingUnitId > 1) {
                        PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30002, curBundle);
                    }

                    VesselDynamic.getAdapter().getWorkerExecutor().execute(() -> {
                        DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(),
                                String.format("Load original unit(%d) which need download.(%s)",
                                        loadingUnitId, curBundle));
                        // The listener is attached before downloadBundle so it is already
                        // registered for any state change the download raises.
                        curBundle.addBundleStateListener(new DeferredBundleListener(curBundle, loadingUnitId));
                        VesselDynamic.getBundleManager().getDownloader().downloadBundle(
                                originalBundleInfo, curBundle.getBundleId(), false);
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check for JNI attachment.
     */
    private boolean verifyJNI() {
        // Logs instead of throwing, so callers simply return. Posted tasks run this check when
        // they execute on the main looper, so a destroy() between posting and running turns the
        // load into a no-op.
        if (flutterJNI == null) {
            Log.e("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(),
                    "No FlutterJNI provided. `setJNI` must be called on the DeferredComponentManager before attempting to load dart libraries or invoking with platform channels.");
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // Later posted loads and install replies become no-ops through verifyJNI and the channel
        // null checks; downloads already started and listeners already attached are left in place.
        this.channel = null;
        this.flutterJNI = null;
    }

    @Override
    public DeferredComponentManager forkInstance() {
        // The fork shares context and the current JNI but starts without a channel, so it sends no
        // Dart-side install result until setDeferredComponentChannel is called on it.
        return new DefaultBdcDeferredComponentManager(context, flutterJNI);
    }

    @Override
    public String getDeferredComponentInstallState(int loadingUnitId, String componentName) {
        // Looks the unit up only in the original bundle info, never the installed one;
        // componentName is ignored. Missing info and missing sub bundle get their own strings, and
        // a state code outside the six cases below falls through to "unknown".
        BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
        String ret = "unknown";
        if (originalBundleInfo == null) {
            return "originalInfoMissing";
        }
        Bundle subBundle = originalBundleInfo.getBundleByUnitId(loadingUnitId);
        if (subBundle == null) {
            return "subBundleMissing";
        }
        switch (subBundle.getState()) {
            case 1:
                ret = "downloading";
                break;
            case 2:
                ret = "downloaded";
                break;
            case 4:
                ret = "downloadFail";
                break;
            case 100:
                ret = "installed";
                break;
            case 102:
                ret = "installFailed";
                break;
            case 103:
                ret = "verifyFail";
                break;
        }
        return ret;
    }

    @Override
    public void installDeferredComponent(final int loadingUnitId, final String componentName) {
        // Units 0 and 1 are skipped, and this method sends neither success nor failure for them.
        if (loadingUnitId <= 1) {
            DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), "Skip loadingUnit: " + loadingUnitId);
            return;
        }

        DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), "installDeferredComponent start(" + loadingUnitId + ")");

        // Bundle lookups and the file check run on the worker executor; only JNI calls go back to
        // the main looper through the handler created next.
        VesselDynamic.getAdapter().getWorkerExecutor().execute(() -> {

            Handler handler = new Handler(Looper.getMainLooper());

            // Install the bundle from the latest info
            BundleInfo bundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getInstalledBundle();
            // An absent or offline installed bundle switches to the original info: load from disk
            // if the code file exists, otherwise download the matching sub bundle, otherwise
            // request bundle info.
            if (bundleInfo == null || bundleInfo.getIsOffline()) {
                // Fall back to the unit of the original bundle if its code is already on disk
                BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
                if (originalBundleInfo != null && originalBundleInfo.getBundleByUnitId(loadingUnitId) != null) {
                    String moduleSoPath = VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId);
                    // On this path a code file on disk is enough; the sub bundle's state is not
                    // checked, whereas the installed-bundle path below requires state 100.
                    if (IOUtils.exists(moduleSoPath)) {
                        Bundle curBundle = originalBundleInfo.getBundleByUnitId(loadingUnitId);

                        PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30002, curBundle);

                        DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(),
                                String.format("Load original unit(%d) directly: %s", loadingUnitId, moduleSoPath));
                        handler.post(() -> {
                            if (!verifyJNI()) {
                                return;
                            }
                            // moduleSoPath was resolved on the worker, so the main-thread load
                            // uses the same file that passed the exists check.
                            flutterJNI.loadDartDeferredLibrary(loadingUnitId, new String[]{moduleSoPath});

                            // Assets are set after the library load; the empty component name is
                            // fine because loadAssets does not read it.
                            loadAssets(loadingUnitId, "");

                            PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30001, curBundle);
                        });
                        return;
                    }
                }

                // When no sub bundle holds the unit, startDownload(true, true) requests bundle
                // info and one further lookup is queued on the worker; if that still finds
                // nothing, an error is logged and no install reply is sent.
                if (!tryDownloadBundleFromOriginBundleInfo(loadingUnitId)) {
                    DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), "Original bundle info is missing, try request");
                    VesselDynamic.getServerConfigManager().startDownload(true,true);
                    // Try again on the worker after requesting the bundle info
                    VesselDynamic.getAdapter().getWorkerExecutor().execute(() -> {
                        DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), "After bundle info is requested, try installDeferredComponent again");
                        if (!tryDownloadBundleFromOriginBundleInfo(loadingUnitId)) {
                            DynamicLogger.e("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), "Error: Original bundle info is still missing? ");
                        }
                    });
                }
                return;
            }

            Bundle curBundle = bundleInfo.getBundleByUnitId(loadingUnitId);
            // A unit absent from the installed, online bundle fails at once, to the engine and,
            // when a channel is set, to Dart; the original bundle is not consulted here.
            if (curBundle == null) {
                handler.post(() -> {
                    if (verifyJNI()) {
                        flutterJNI.deferredComponentInstallFailure(loadingUnitId, "Loading unit missing in installed bundle", false);
                    }
                    if (channel != null) {
                        channel.completeInstallError(componentName, "Loading unit missing in installed bundle");
                    }
                });
                return;
            }
            PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30002, curBundle);

            // State 100 is the code getDeferredComponentInstallState reports as "installed", so
            // the unit is loaded without downloading.
            if (curBundle.getState() == 100) {
                String moduleSoPath = VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId);
                DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), String.format("Load installed unit(%d) directly.(%s)",
                        loadingUnitId, moduleSoPath));
                handler.post(() -> {
                    if (!verifyJNI()) {
                        return;
                    }
                    // Here the code path is looked up again on the main thread instead of reusing
                    // moduleSoPath.
                    flutterJNI.loadDartDeferredLibrary(loadingUnitId,
                            new String[]{VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId)});

                    loadAssets(loadingUnitId, "");

                    PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30001, curBundle);
                });

                return;
            }
            DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), String.format("Load installed bundle's unit(%d) which need download.(%s)",
                    loadingUnitId, curBundle));
            // Any other state starts downloadBundle on the installed info, with a fresh listener
            // attached first to turn the outcome into a load or a failure.
            curBundle.addBundleStateListener(new DeferredBundleListener(curBundle, loadingUnitId));
            VesselDynamic.getBundleManager().getDownloader().downloadBundle(bundleInfo, curBundle.getBundleId(), false);
        });
    }

    @Override
    public void loadAssets(int loadingUnitId, String componentName) {
        if (!this.verifyJNI()) {
            return;
        }

        try {
            // The resource path is resolved by unit id and its flutter_assets child becomes the
            // engine's resource path. Any exception is printed and swallowed, so a failure here
            // does not undo the library load that runs just before it.
            String assetsPath = VesselDynamic.getBundleManager().getInstalledBundleResPathByUnitId(loadingUnitId);
            File flutterAssets = new File(assetsPath, "flutter_assets");
            flutterJNI.updateBdcResourcePath(flutterAssets.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDartLibrary(int loadingUnitId, String componentName) {
        // Done by installDeferredComponent(), ignore.
    }

    @Override
    public void setDeferredComponentChannel(DeferredComponentChannel channel) {
        this.channel = channel;
    }

    @Override
    public void setJNI(FlutterJNI flutterJNI) {
        // Posted tasks read this field when they run, not when they are queued, so a setJNI that
        // arrives after posting still lets a pending load go through.
        this.flutterJNI = flutterJNI;
    }

    @Override
    public boolean uninstallDeferredComponent(final int loadingUnitId, final String componentName) {
        // Deletion always targets the original bundle info, even when the unit was served from the
        // installed bundle; componentName is ignored. true only says original info existed and
        // deleteBundle was called.
        BundleInfo originalBundleInfo = (BundleInfo) VesselDynamic.getBundleManager().getOriginalBaseBundle();
        if (originalBundleInfo != null) {
            VesselDynamic.getBundleManager().getInstaller().deleteBundle(originalBundleInfo, loadingUnitId);
            return true;
        }

        DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.this.getClass().getSimpleName(), String.format("Original bundle is null(unitId: %d)", loadingUnitId));
        return false;
    }

    /**
     * Watches one sub bundle for one unit and turns its state changes into a JNI load or failure
     * plus a channel reply. It detaches itself after the first success or failure code, while any
     * other code leaves it attached. As an inner class it reads the outer flutterJNI and channel
     * at the moment each event fires.
     */
    class DeferredBundleListener implements Bundle.BundleStateListener {

        private Bundle bundle;
        private int loadingUnitId;

        public DeferredBundleListener(Bundle bundle, int loadingUnitId) {
            this.bundle = bundle;
            this.loadingUnitId = loadingUnitId;
        }

        @Override
        public void onStateChange(int state) {
            // The load is posted to the main looper, while the channel reply and listener removal
            // run at once on the thread calling onStateChange, so the success reply can go out
            // before the posted load has run.
            if (state == 100) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    DynamicLogger.d("vessel-" + DefaultBdcDeferredComponentManager.class.getSimpleName(), "Send deferred onStateChange: " + VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId));
                    if (!verifyJNI()) {
                        return;
                    }
                    flutterJNI.loadDartDeferredLibrary(loadingUnitId,
                            new String[]{VesselDynamic.getBundleManager().getInstalledBundleCodePathByUnitId(loadingUnitId)});

                    loadAssets(loadingUnitId, "");

                    PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(30001, bundle);
                });
                if (channel != null) {
                    channel.completeInstallSuccess(bundle.getComponentName());
                }
                // Detaching inside the callback stops a later state change on the same bundle from
                // loading the unit a second time.
                bundle.removeBundleStateListener(this);
            } else if (state == 4 || state == 102 || state == 103) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (verifyJNI()) {
                        flutterJNI.deferredComponentInstallFailure(loadingUnitId, "Error state code:" + state, false);
                    }
                });
                if (channel != null) {
                    channel.completeInstallError(bundle.getComponentName(), "Error state code:" + state);
                }
                bundle.removeBundleStateListener(this);

                PluginReportManager.getInstance().notifyPluginLoadSuccessEvent(31001, bundle);
            }
        }
    }
}
