// Stand-in for the maker's crash SDK (Npth): keeps the user-data providers that a crash report
// would ask; no report is sent from here.
package com.bytedance.crash;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Npth {
    private static final Map<AttachUserData, CrashType> sUserData = new LinkedHashMap<>();

    public static synchronized void addAttachUserData(AttachUserData data, CrashType type) {
        sUserData.put(data, type);
    }

    /** The user data a report of the given kind would carry. */
    public static synchronized Map<String, String> collectUserData(CrashType type) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<AttachUserData, CrashType> entry : sUserData.entrySet()) {
            if (entry.getValue() == CrashType.ALL || entry.getValue() == type) {
                result.putAll(entry.getKey().getUserData(type));
            }
        }
        return result;
    }
}
