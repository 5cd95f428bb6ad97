// Stand-in for the maker's common utility library: IO helpers.
package com.bytedance.common.utility.io;

import java.io.File;

public final class IOUtils {
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
