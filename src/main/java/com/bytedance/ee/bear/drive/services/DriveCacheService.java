/*
 * Declares the contract for the drive file cache. It covers checking, saving, listing, finding and
 * removing cached files by token, and recording a saved byte range. It also covers checking total
 * size, free space and quota before caching. Several calls take a UserSession alongside the token.
 */
package com.bytedance.ee.bear.drive.services;

import com.bytedance.ee.bear.contract.drive.DriveCache;
import com.ss.android.lark.passportc.entity.UserSession;

import java.io.File;
import java.util.List;

public interface DriveCacheService {

    /**
     * Interface constants are implicitly public static final. DRIVE_DIR ends with the platform
     * separator, so OFFLINE_DIR becomes "drive", then the separator, then "offline", for example
     * drive/offline on Android.
     */
    String DRIVE_DIR = "drive" + File.separator;
    String OFFLINE_DIR = DRIVE_DIR + "offline";

    boolean hasCache(String token);

    boolean saveFile(drivefile.DriveFileEntry drive, String driveToken, String sourcePath, UserSession userSession);

    boolean saveRange(String driveToken, int start, int end, UserSession userSession);

    boolean remove(String token);

    boolean removeAll();

    List<DriveCache> listCaches(UserSession userSession);

    DriveCache getCache(String driveToken, boolean mark, UserSession userSession);

    boolean hasSpaceFor(long sizeInBytes, long maxCapacity);

    boolean isCached(String token, String version);

    boolean isFileCached(String token);

    boolean saveCache(DriveCache driveCache, String token, String version, UserSession userSession);

    boolean isOfflineEnabled();

    long getTotalSize();

    boolean hasQuotaFor(long sourceSize);

    long getQuotaForType(int type);

    boolean deleteCaches(List<String> tokens);

    List<DriveCache> findCaches(long maxCapacity, String protectedDirectory, String protectedName, UserSession userSession);
}
