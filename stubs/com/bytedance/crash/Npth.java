// Stand-in for the maker's crash SDK (Npth): keeps the user-data providers that a crash report
// would ask; the app sends no crash reports.
package com.bytedance.crash;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Npth {
    private static final Map<AttachUserData, CrashType> sUserData = new LinkedHashMap<>();

    public static synchronized void addAttachUserData(AttachUserData data, CrashType type) {
        sUserData.put(data, type);
    }
}
