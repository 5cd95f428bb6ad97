/*
 * Keeps the installed, pending and original bundle infos of deferred-component bundles in memory
 * and in one JSON file each under the vessel_dynamic root. loadLocalBundleInfo restores them and
 * drops any built for another host version. onNewBundleDownload verifies and unpacks a downloaded
 * sub bundle and, once a new version's base unit is in, records that version as pending.
 * findBestCandidate offers the pending one when it is newer, and the three-argument
 * installBundleIfNeed turns it into the installed one. Each change to the three fields is followed
 * by save(), and the path getters use the installed info unless it is missing or offline, else the
 * original.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import com.bytedance.flutter.vessel.dynamic.DefManager;
import com.bytedance.flutter.vessel.dynamic.DynamicMode;
import com.bytedance.flutter.vessel.dynamic.VesselDynamic;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.Bundle;
import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleDownloader;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleInstaller;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleVerifier;
import com.bytedance.flutter.vessel.dynamic.reporter.PluginReportManager;
import com.bytedance.flutter.vessel.dynamic.reporter.StatusCodes;
import com.bytedance.flutter.vessel.dynamic.util.PathUtils;
import com.bytedance.flutter.vessel.dynamic.util.Version;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps three bundle infos on disk: the installed one (whose code the engine loads at start), the
 * pending one (a newer version whose base unit is downloaded and unpacked; it becomes the
 * installed one at the next start) and the original one (the baseline's own deferred components).
 * Units downloaded for the installed or original info can be loaded at once.
 */
public class DefaultBdcBundleManager extends BaseBundleManager<BundleInfo> {
    private static final String TAG = "vessel-DefaultBdcBundleManager";
    /**
     * Volatile because the getters and loadableInfo read these without the lock that the changing
     * methods hold; each may be null when nothing is recorded.
     */
    private volatile BundleInfo mInstalled;
    private volatile BundleInfo mPending;
    private volatile BundleInfo mOriginal;

    /**
     * All three parts come from DefManager for DeferredComponent mode; failures to create them
     * pass out as the declared exceptions.
     */
    @Override
    protected IBundleVerifier<BundleInfo> initVerifier() throws IllegalAccessException, InstantiationException {
        return DefManager.generateBundleVerifier(DynamicMode.DeferredComponent);
    }

    @Override
    protected IBundleInstaller<BundleInfo> initInstaller() throws IllegalAccessException, InstantiationException {
        return DefManager.generateBundleInstaller(DynamicMode.DeferredComponent);
    }

    @Override
    protected IBundleDownloader<BundleInfo> initDownloader() throws IllegalAccessException, InstantiationException {
        return DefManager.generateBundleDownloader(DynamicMode.DeferredComponent);
    }

    /**
     * Resolves a state file name under PathUtils' root, so installed.json becomes
     * files/vessel_dynamic/installed.json.
     */
    private static File file(String name) {
        return new File(PathUtils.getRootDir(), name);
    }

    /**
     * A missing file gives null, and so does an unreadable or malformed one after a log line, so a
     * corrupt record counts as no record at all.
     */
    private static BundleInfo read(String name) {
        try {
            File file = file(name);
            return file.exists() ? BundleInfo.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (Exception e) {
            DynamicLogger.e(TAG, "read " + name, e);
            return null;
        }
    }

    /**
     * A null info deletes the file, so a cleared slot does not come back on the next read; parent
     * folders are made first because the root may not exist yet. Failures are only logged and the
     * field in memory keeps its value.
     */
    private static void write(String name, BundleInfo info) {
        try {
            File file = file(name);
            if (info == null) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), info.toJson().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            DynamicLogger.e(TAG, "write " + name, e);
        }
    }

    /**
     * Rewrites all three slots at once, so a caller that changed any field needs only this call;
     * synchronized so two saves cannot interleave their file writes.
     */
    private synchronized void save() {
        write("installed.json", mInstalled);
        write("pending.json", mPending);
        write("original.json", mOriginal);
    }

    /**
     * Deletes depth first; listFiles gives null for a plain file or a missing path, so a file is
     * deleted directly and a missing folder is a no-op.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    @Override
    protected void loadLocalBundleInfo() {
        mInstalled = read("installed.json");
        mPending = read("pending.json");
        mOriginal = read("original.json");
        // A bundle built for another host version is of no use once the app was updated.
        int host = Version.getBaseVersionCode();
        // Only the installed and pending infos are checked, not the original, and their unpacked
        // folders go with them. If the host version cannot be read it is 0, so every recorded
        // bundle with a nonzero base code is dropped.
        if (mInstalled != null && mInstalled.getBaseVersionCode() != host) {
            deleteDir(PathUtils.getBundleDir(mInstalled));
            mInstalled = null;
        }
        if (mPending != null && mPending.getBaseVersionCode() != host) {
            deleteDir(PathUtils.getBundleDir(mPending));
            mPending = null;
        }
        // Saving here removes the files of any slot dropped above.
        save();
    }

    @Override
    protected BundleInfo findBestCandidate() {
        // One read of the volatile field, so every check and the result refer to the same object.
        BundleInfo pending = mPending;
        // Only a pending info whose base sub bundle has been unpacked is a candidate.
        if (pending == null || pending.getBaseBundle() == null || pending.getBaseBundle().getState() != Bundle.STATE_INSTALLED) {
            return null;
        }
        // Offered when nothing is installed, the package id differs or the version is higher:
        // installed id 7 v3 with pending id 7 v5 gives the pending one, with pending id 7 v3 it
        // gives null.
        return mInstalled == null || mInstalled.getId() != pending.getId() || mInstalled.getVersion() < pending.getVersion() ? pending : null;
    }

    @Override
    protected synchronized void installBundleIfNeed(boolean mergeResource, boolean extractes, BundleInfo bundle) {
        // Nothing to do for null or for the version already installed.
        if (bundle == null || bundle.isSameVersion(mInstalled)) {
            return;
        }
        PluginReportManager.getInstance().notifyPluginEvent(StatusCodes.InstallStatusCode.EVENT_CODE_INSTALL_START, bundle.getBaseBundle());
        // The old installed folder is removed before the switch; the new info's files are not
        // moved, since each version has its own folder.
        if (mInstalled != null) {
            deleteDir(PathUtils.getBundleDir(mInstalled));
        }
        mInstalled = bundle;
        // Reference comparison: the pending slot is cleared only when this exact object came from
        // it.
        if (bundle == mPending) {
            mPending = null;
        }
        save();
        PluginReportManager.getInstance().notifyPluginSuccessEvent(StatusCodes.InstallStatusCode.EVENT_CODE_INSTALL_SUCCESS, bundle.getBaseBundle(), 0);
        VesselDynamic.getAdapter().getDynamicListener().onBundleInstallSuccess(bundle);
    }

    @Override
    protected void installBundleIfNeed(boolean mergeResource, boolean extractes, BundleInfo bundle, int loadingUnitId) {
        // loadingUnitId must belong to one of the info's sub bundles, since the result is used
        // unchecked. The outcome goes into the sub bundle's state, which this method does not
        // save; onNewBundleDownload saves after calling it.
        Bundle sub = bundle.getBundleByUnitId(loadingUnitId);
        if (mInstaller.installBundle(bundle, sub.getBundleId())) {
            sub.setState(Bundle.STATE_INSTALLED);
        } else {
            sub.setState(Bundle.STATE_INSTALL_FAIL);
            PluginReportManager.getInstance().notifyPluginErrorEvent(StatusCodes.InstallStatusCode.EVENT_CODE_INSTALL_EXTRACT_FAIL, sub, null);
            VesselDynamic.getAdapter().getDynamicListener().onBundleInstallFail(bundle);
        }
    }

    @Override
    public synchronized void onNewBundleDownload(BundleInfo bundle, int loadingUnitId) {
        Bundle sub = bundle.getBundleByUnitId(loadingUnitId);
        // An MD5 mismatch removes the zip so the next download starts over, marks VERIFY_FAIL and
        // returns without saving.
        if (!mVerifier.verifyBundle(bundle, sub.getBundleId())) {
            PathUtils.getDownloadFile(sub).delete();
            PluginReportManager.getInstance().notifyPluginErrorEvent(StatusCodes.InstallStatusCode.EVENT_CODE_INSTALL_VERIFY_ZIP_FAIL, sub, null);
            sub.setState(Bundle.STATE_VERIFY_FAIL);
            return;
        }
        installBundleIfNeed(true, true, bundle, loadingUnitId);
        // An info becomes pending only when its base sub bundle was just unpacked and it is
        // neither the installed nor the original object, compared by reference; other units only
        // change their state.
        if (sub.getState() == Bundle.STATE_INSTALLED && bundle != mInstalled && bundle != mOriginal
                && sub == bundle.getBaseBundle()) {
            mPending = bundle;
        }
        // The new sub bundle state reaches disk only when bundle is one of the three recorded
        // objects.
        save();
    }

    @Override
    public synchronized boolean isBundleNeedDownload(BundleInfo bundle, int bundleId) {
        // Finds the recorded info of the same version, preferring installed, then pending, then
        // original; sub bundle states are read from it, not from the argument.
        BundleInfo known = bundle.isSameVersion(mInstalled) ? mInstalled : bundle.isSameVersion(mPending) ? mPending
                : bundle.isSameVersion(mOriginal) ? mOriginal : null;
        if (known == null) {
            // An unknown version is worth fetching under the same rule as findBestCandidate: with
            // installed id 7 v3, an offered id 7 v4 gives true and an offered v2 gives false.
            return mInstalled == null || mInstalled.getId() != bundle.getId() || mInstalled.getVersion() < bundle.getVersion();
        }
        Bundle sub = known.getBundleById(bundleId);
        // A known version needs the download only while that sub bundle exists and is not
        // unpacked; an unknown bundleId gives false.
        return sub != null && sub.getState() != Bundle.STATE_INSTALLED;
    }

    @Override
    public boolean checkIfBundleBaseVersionFileExist(BundleInfo bundle, int loadingUnitId) {
        // Checks only that unit's code file, for example libapp.so-3.part.so for unit 3 in that
        // version's folder.
        return PathUtils.getCodeFile(bundle, loadingUnitId).exists();
    }

    @Override
    public synchronized void updateOriginalBundle(BundleInfo bundle) {
        // For the same version, INSTALLED states of the old record carry over to the new object by
        // sub bundle id, so isBundleNeedDownload does not ask for units already unpacked; for
        // another version the argument's states are kept as given.
        if (mOriginal != null && mOriginal.isSameVersion(bundle)) {
            for (Bundle sub : bundle.getBundles()) {
                Bundle known = mOriginal.getBundleById(sub.getBundleId());
                if (known != null && known.getState() == Bundle.STATE_INSTALLED) {
                    sub.setState(Bundle.STATE_INSTALLED);
                }
            }
        }
        mOriginal = bundle;
        save();
    }

    @Override
    public BundleInfo getOriginalBaseBundle() {
        return mOriginal;
    }

    @Override
    public BundleInfo getInstalledBundle() {
        return mInstalled;
    }

    private BundleInfo loadableInfo() {
        BundleInfo installed = mInstalled;
        // The installed info wins unless it is missing or flagged offline; then the original is
        // used, which may itself be null.
        return installed != null && !installed.getIsOffline() ? installed : mOriginal;
    }

    @Override
    public String getInstalledBundleResPathByUnitId(int loadingUnitId) {
        // The folder of the whole chosen version is returned for any loadingUnitId; null when
        // there is no info or the folder is absent.
        BundleInfo info = loadableInfo();
        File dir = info == null ? null : PathUtils.getBundleDir(info);
        return dir != null && dir.exists() ? dir.getPath() : null;
    }

    @Override
    public String getInstalledBundleCodePathByUnitId(int loadingUnitId) {
        BundleInfo info = loadableInfo();
        // A unit missing from the chosen version's folder gives null; the original folder is not
        // tried in its place.
        File code = info == null ? null : PathUtils.getCodeFile(info, loadingUnitId);
        return code != null && code.exists() ? code.getPath() : null;
    }

    @Override
    public synchronized void rollbackBundleIfNeed(BundleInfo bundle, boolean mergeResource) {
        // Drops the pending and the installed info of this version together with their folders;
        // the original slot is not touched here.
        if (bundle.isSameVersion(mPending)) {
            deleteDir(PathUtils.getBundleDir(mPending));
            mPending = null;
        }
        if (bundle.isSameVersion(mInstalled)) {
            deleteDir(PathUtils.getBundleDir(mInstalled));
            mInstalled = null;
        }
        save();
    }
}
