// Stand-in for the maker's system optimizer SDK: its receiver fixes are off here.
package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverRegisterCrashOptimizer {
    public static boolean fixedOpen() {
        return false;
    }

    public static void doHWReceiverFix() {
    }

    public static boolean doRegisterHandler() {
        return false;
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return null;
    }
}
