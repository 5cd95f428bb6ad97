/*
 * Splits a file name's extension off at its last dot, as written or lower-cased, and tests a
 * suffix against a fixed set of image types regardless of case.
 */
package com.larksuite.framework.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** File name helpers: extensions and image types. */
public final class FileNameUtils {
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));

    private FileNameUtils() {
    }

    /** The text after the last dot, "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // For "a.tar.gz" this yields "gz"; a name ending in a dot also yields "".
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static String getSuffix(String fileName) {
        return getExtension(fileName);
    }

    public static String getNormalizedSuffix(String fileName) {
        return getExtension(fileName).toLowerCase(Locale.ROOT);
    }

    public static boolean isImageSuffix(String suffix) {
        // Lower-casing with Locale.ROOT lets "PNG" match "png" whatever the device language.
        return suffix != null && IMAGES.contains(suffix.toLowerCase(Locale.ROOT));
    }
}
