/*
 * Implements the drive SDK service as a thin forwarding layer with no state of its own. Lifecycle
 * calls go to the RustSdkInitializer singleton, and download listener bookkeeping and the active
 * task count go to DownloadListenerRegistry. Every other operation goes to the RustDriveSdk
 * singleton. Each method fetches its singleton through getInstance() on every call instead of
 * caching it. Only observeCount and observeFlag add logic: they wrap a blocking query in a
 * one-item Flowable that emits -1 on failure.
 */
package com.bytedance.ee.bear.drive.sdk.service;

import androidx.core.util.Pair;

import com.bytedance.ee.bear.middleground.drive.export.DownloadRequestInfo;
import com.bytedance.ee.bear.middleground.drive.export.DriveFile;
import com.bytedance.ee.bear.middleground.drive.export.GetDownloadedRangesCallback;
import com.bytedance.ee.bear.middleground.drive.export.NetworkLevel;
import com.bytedance.ee.bear.middleground.drive.export.UploadCallback;
import com.bytedance.ee.bear.middleground.drive.export.UploadRequestInfo;
import com.bytedance.ee.bear.middleground.drive.rustsdk.init.RustSdkInitializer;
import com.bytedance.ee.bear.middleground.drive.rustsdk.RustDriveSdk;
import com.bytedance.ee.bear.middleground.drive.rustsdk.DownloadListenerRegistry;

import drivesdk.DriveSdkConfig;
import drivesdk.DownloadListener;
import drivesdk.StateListener;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Package-private, so code outside this package cannot name the class and works with it through
 * the DriveSdkService type.
 */
class DriveSdkServiceImpl implements DriveSdkService {

    /**
     * Declared to throw Exception so that it fits Callable and can be passed by method reference
     * to Flowable.fromCallable in observeCount.
     */
    private static Integer fetchCount() throws Exception {
        return RustDriveSdk.getInstance().getCount();
    }

    /**
     * Same shape as fetchCount, with includeQueued passed straight through to getFlag.
     */
    private static Integer fetchFlag(boolean includeQueued) throws Exception {
        return RustDriveSdk.getInstance().getFlag(includeQueued);
    }

    @Override
    public void init() {
        // Obtaining the instance triggers its lazy initialization
        RustSdkInitializer.getInstance();
    }

    @Override
    public void release() {
        RustSdkInitializer.getInstance().release();
    }

    @Override
    public boolean isReady() {
        return RustSdkInitializer.getInstance().isReady();
    }

    @Override
    public void suspend() {
        RustSdkInitializer.getInstance().suspend();
    }

    @Override
    public boolean isPaused() {
        return RustSdkInitializer.getInstance().isPaused();
    }

    @Override
    public void setConfig(DriveSdkConfig config) {
        RustDriveSdk.getInstance().setConfig(config);
    }

    /**
     * The interface calls these parameters token and key; both are forwarded to the registry
     * together with the listener.
     */
    @Override
    public void addDownloadListener(String fileToken, String downloadKey, DownloadListener listener) {
        DownloadListenerRegistry.getInstance().addDownloadListener(fileToken, downloadKey, listener);
    }

    @Override
    public void removeDownloadListener(DownloadListener listener) {
        DownloadListenerRegistry.getInstance().removeDownloadListener(listener);
    }

    @Override
    public void setStateListener(StateListener listener) {
        RustDriveSdk.getInstance().setStateListener(listener);
    }

    @Override
    public void removeStateListener(StateListener listener) {
        RustDriveSdk.getInstance().removeStateListener(listener);
    }

    @Override
    public void bindUser(String userId, String cookies) {
        RustDriveSdk.getInstance().bindUser(userId, cookies);
    }

    @Override
    public int getFileStatus(String fileToken) {
        return RustDriveSdk.getInstance().getFileStatus(fileToken);
    }

    @Override
    public int getQueueSize() {
        return RustDriveSdk.getInstance().getQueueSize();
    }

    /**
     * This count comes from the listener registry, while getQueueSize comes from RustDriveSdk, so
     * the two numbers are read from different sources.
     */
    @Override
    public int getActiveTaskCount() {
        return DownloadListenerRegistry.getInstance().getActiveTaskCount();
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        RustDriveSdk.getInstance().setWifiOnly(wifiOnly);
    }

    @Override
    public NetworkLevel getNetworkLevel() {
        return RustDriveSdk.getInstance().getNetworkLevel();
    }

    @Override
    public List<String> createDownloadTasks(List<DownloadRequestInfo> requests) {
        return RustDriveSdk.getInstance().createDownloadTasks(requests);
    }

    @Override
    public String getDownloadKey(DownloadRequestInfo request) {
        return RustDriveSdk.getInstance().getDownloadKey(request);
    }

    @Override
    public int cancelTasks(String[] tasks) {
        return RustDriveSdk.getInstance().cancelTasks(tasks);
    }

    @Override
    public int queryTaskStates(String[] tasks) {
        return RustDriveSdk.getInstance().queryTaskStates(tasks);
    }

    /**
     * deleteLocal is forwarded as given, and the int result is returned unchanged.
     */
    @Override
    public int deleteTasks(String[] tasks, boolean deleteLocal) {
        return RustDriveSdk.getInstance().deleteTasks(tasks, deleteLocal);
    }

    @Override
    public String getDownloadPath(DownloadRequestInfo request) {
        return RustDriveSdk.getInstance().getDownloadPath(request);
    }

    @Override
    public String getUploadPath(UploadRequestInfo request) {
        return RustDriveSdk.getInstance().getUploadPath(request);
    }

    /**
     * Returns nothing itself; the ranges reach the caller only through the callback that
     * RustDriveSdk receives.
     */
    @Override
    public void fetchDownloadedRanges(String fileToken, String downloadKey, String storePath,
                                      GetDownloadedRangesCallback callback) {
        RustDriveSdk.getInstance().fetchDownloadedRanges(fileToken, downloadKey, storePath, callback);
    }

    @Override
    public List<DriveFile> listFiles(String parentNodeToken, String subFolderToken) {
        return RustDriveSdk.getInstance().listFiles(parentNodeToken, subFolderToken);
    }

    @Override
    public Flowable<Integer> observeCount() {
        // fromCallable runs fetchCount once per subscription, emits one value and completes. Any
        // exception from getInstance or getCount, and under RxJava 2 also a null result, is
        // replaced by the single item -1. The stream therefore ends normally with -1 instead of
        // signalling an error.
        return Flowable.fromCallable(DriveSdkServiceImpl::fetchCount).onErrorReturnItem(-1);
    }

    @Override
    public Flowable<Integer> observeFlag(boolean delimiter) {
        // The lambda captures the delimiter argument and passes it to fetchFlag as includeQueued,
        // so every subscription re-runs the query with that same value. Failures turn into -1 as
        // in observeCount.
        return Flowable.fromCallable(() -> fetchFlag(delimiter)).onErrorReturnItem(-1);
    }

    @Override
    public Pair<Integer, String> startUpload(String filePath, UploadCallback callback) {
        return RustDriveSdk.getInstance().startUpload(filePath, callback);
    }

    /**
     * The arguments are passed on by position. The second and third are named path and msg here
     * but plainText and instrument in the interface, so their order, not their names, decides what
     * RustDriveSdk receives.
     */
    @Override
    public byte[] encryptData(byte[] secKey, String path, String msg) {
        return RustDriveSdk.getInstance().encryptData(secKey, path, msg);
    }
}
