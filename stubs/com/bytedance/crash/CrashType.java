// Stand-in for the maker's crash SDK (Npth): crash kinds.
package com.bytedance.crash;

public enum CrashType {
    JAVA, NATIVE, ANR, ALL
}
