// Stand-in for the maker's common utility library: file helpers.
package com.bytedance.common.utility.io;

import java.io.File;

public final class FileUtils {
    /** Deletes everything inside the directory, keeping the directory. */
    public static void clearDir(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    clearDir(child.getPath());
                }
                child.delete();
            }
        }
    }
}
