// Stand-in for the maker's IO preload SDK: reads a file once so that its pages are in the cache.
package com.bytedance.common.io_preload;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;

public final class IOPreloadManager {
    private static IOPreloadReporter sReporter;

    public static void init(Context context, boolean debug, IOPreloadReporter reporter) {
        sReporter = reporter;
    }

    public static void preloadAll(String path) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(path)) {
            while (in.read(buffer) > 0) {
                // read through
            }
        } catch (Exception e) {
            if (sReporter != null) {
                sReporter.reportError(-1, e.toString());
            }
        }
    }
}
