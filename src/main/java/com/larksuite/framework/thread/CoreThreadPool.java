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

    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }
}
