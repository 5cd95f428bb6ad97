/*
 * Declares the operations the app uses on the drive SDK: lifecycle control (init, release, suspend
 * and the ready and paused checks), configuration and user binding, listener registration,
 * creating and managing download tasks, looking up download and upload paths, listing files,
 * starting uploads and encrypting data. Most calls return plain values or lists, while downloaded
 * ranges come back through a callback and the count and flag queries come back as Flowables.
 */
package com.bytedance.ee.bear.drive.sdk.service;

import androidx.core.util.Pair;

import com.bytedance.ee.bear.middleground.drive.export.DownloadRequestInfo;
import com.bytedance.ee.bear.middleground.drive.export.DriveFile;
import com.bytedance.ee.bear.middleground.drive.export.GetDownloadedRangesCallback;
import com.bytedance.ee.bear.middleground.drive.export.NetworkLevel;
import com.bytedance.ee.bear.middleground.drive.export.UploadCallback;
import com.bytedance.ee.bear.middleground.drive.export.UploadRequestInfo;

import drivesdk.DriveSdkConfig;
import drivesdk.DownloadListener;
import drivesdk.StateListener;

import io.reactivex.Flowable;

import java.util.List;

public interface DriveSdkService {

    void init();

    void release();

    boolean isReady();

    void suspend();

    boolean isPaused();

    void setConfig(DriveSdkConfig config);

    /**
     * The listener is registered against a file token and download key pair, while
     * removeDownloadListener takes only the listener itself.
     */
    void addDownloadListener(String token, String key, DownloadListener listener);

    void removeDownloadListener(DownloadListener listener);

    void setStateListener(StateListener listener);

    void removeStateListener(StateListener listener);

    void bindUser(String userId, String cookies);

    int getFileStatus(String fileToken);

    int getQueueSize();

    int getActiveTaskCount();

    void setWifiOnly(boolean wifiOnly);

    NetworkLevel getNetworkLevel();

    List<String> createDownloadTasks(List<DownloadRequestInfo> requests);

    String getDownloadKey(DownloadRequestInfo request);

    int cancelTasks(String[] tasks);

    int queryTaskStates(String[] tasks);

    int deleteTasks(String[] tasks, boolean deleteLocal);

    String getDownloadPath(DownloadRequestInfo request);

    String getUploadPath(UploadRequestInfo request);

    void fetchDownloadedRanges(String fileToken, String downloadKey, String storePath,
                               GetDownloadedRangesCallback callback);

    List<DriveFile> listFiles(String parentNodeToken, String subFolderToken);

    Flowable<Integer> observeCount();

    /**
     * includeQueued is handed on to the flag query unchanged, so the caller decides per
     * subscription whether queued work counts.
     */
    Flowable<Integer> observeFlag(boolean includeQueued);

    Pair<Integer, String> startUpload(String filePath, UploadCallback callback);

    byte[] encryptData(byte[] secKey, String plainText, String instrument);
}
