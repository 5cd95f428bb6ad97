// Stand-in for the maker's system optimizer SDK: the handler that receivers may run on.
package com.bytedance.sysoptimizer;

import android.os.Handler;
import android.os.HandlerThread;

public final class ReceiverRegisterLancet {
    public static Handler sReceiverHandler;

    public static synchronized void initHandler() {
        if (sReceiverHandler == null) {
            HandlerThread thread = new HandlerThread("receiver");
            thread.start();
            sReceiverHandler = new Handler(thread.getLooper());
        }
    }
}
