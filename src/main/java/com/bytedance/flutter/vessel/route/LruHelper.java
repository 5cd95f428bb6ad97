/*
 * Holds one app-wide instance, made on first use, rooted at vessel_lru in the cache folder. It is
 * built from the application context so that no Activity is held. Writes and reads lock that
 * instance, and each write trims its folder by file modification time.
 */
package com.bytedance.flutter.vessel.route;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A small disk cache under the app's cache folder: one file per key in each named folder, the
 * least recently written dropped beyond MAX_ENTRIES.
 */
public class LruHelper {
    /**
     * Limit per folder; e.g. a 17th file makes the write delete the single oldest one.
     */
    static final int MAX_ENTRIES = 16;
    private static LruHelper sInstance;
    private final File mRoot;

    private LruHelper(Context context) {
        mRoot = new File(context.getCacheDir(), "vessel_lru");
    }

    public static synchronized LruHelper getIns(Context context) {
        if (sInstance == null) {
            sInstance = new LruHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void writeToCache(String dir, String key, byte[] data) throws IOException {
        File folder = new File(mRoot, dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, key))) {
            out.write(data);
        }
        File[] files = folder.listFiles();
        if (files != null && files.length > MAX_ENTRIES) {
            // Sorted oldest first, so the first length minus MAX_ENTRIES files are deleted; files
            // with equal times keep their listing order.
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (int i = 0; i < files.length - MAX_ENTRIES; i++) {
                files[i].delete();
            }
        }
    }

    public synchronized InputStream readCache(String dir, String key) throws IOException {
        // Throws FileNotFoundException when the key was never written or has been trimmed.
        return new FileInputStream(new File(new File(mRoot, dir), key));
    }
}
