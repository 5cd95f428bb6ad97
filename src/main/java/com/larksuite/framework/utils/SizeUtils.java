package com.larksuite.framework.utils;

/** Sizes as people read them. */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static String formatSize(long size) {
        return FileUtils.formatFileSize(size);
    }
}
