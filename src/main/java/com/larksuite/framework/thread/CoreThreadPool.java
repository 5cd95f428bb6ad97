/*
 * Holds one process-wide pool of 2 to 4 threads, sized by the processor count. It also starts one
 * background handler thread on first use, which both handler getters return.
 */
package com.larksuite.framework.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared thread pools.
 */
public final class CoreThreadPool {
    private static final CoreThreadPool DEFAULT = new CoreThreadPool();

    private final ExecutorService fixedThreadPool =
            Executors.newFixedThreadPool(Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())));

    private CoreThreadPool() {
    }

    public static CoreThreadPool getDefault() {
        return DEFAULT;
    }

    private static android.os.Handler backgroundHandler;

    /** A handler of one background thread, for short work that must not hold up the main thread. */
    public static synchronized android.os.Handler getBackgroundHandler() {
        // The class-level lock makes the null check and the creation atomic, so concurrent first
        // calls start only one thread.
        if (backgroundHandler == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("core-background");
            thread.start();
            backgroundHandler = new android.os.Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static android.os.Handler getNonblockingHandler() {
        return getBackgroundHandler();
    }

    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }
}
