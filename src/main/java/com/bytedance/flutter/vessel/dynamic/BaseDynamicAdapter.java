/*
 * Holds the pluggable services that the dynamic bundle code pulls from one adapter object: a
 * downloader, a listener, an error notifier, a logger, a reporter, an HTTP client and a worker
 * executor, plus the Application it was built with. Every getter except the logger's creates a
 * default on its first call when nothing was set. A setter replaces the stored object whenever it
 * is called, except for the error notifier, which is read only once. VesselDynamic.init keeps the
 * adapter and runs its VM load handling on getWorkerExecutor.
 */
package com.bytedance.flutter.vessel.dynamic;

import android.app.Application;

import com.bytedance.flutter.vessel.dynamic.download.DefaultDynamicDownloader;
import com.bytedance.flutter.vessel.dynamic.download.ErrorInfoNotifierProxy;
import com.bytedance.flutter.vessel.dynamic.download.IDynamicDownloader;
import com.bytedance.flutter.vessel.dynamic.download.IErrorInfoNotifier;
import com.bytedance.flutter.vessel.dynamic.log.IDynamicLogger;
import com.bytedance.flutter.vessel.dynamic.network.DefaultDynamicHttpClient;
import com.bytedance.flutter.vessel.dynamic.network.IDynamicHttpClient;
import com.bytedance.flutter.vessel.dynamic.reporter.DefaultDynamicReporter;
import com.bytedance.flutter.vessel.dynamic.reporter.IDynamicReporter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BaseDynamicAdapter<E> implements IDynamicAdapter {
    private IDynamicDownloader mDynamicDownloader;
    private IDynamicListener<E> mDynamicListener;
    private IErrorInfoNotifier mErrorInfoNotifier;
    private IDynamicLogger mLogger;
    private IDynamicReporter mReporter;
    private IDynamicHttpClient mHttpClient;
    private Executor mExecutor;
    private Application mApplication;
    private ErrorInfoNotifierProxy mErrorInfoNotifierProxy;

    public BaseDynamicAdapter(Application application) {
        this.mApplication = application;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public IDynamicDownloader getDynamicDownloader() {
        if (mDynamicDownloader == null) {
            mDynamicDownloader = new DefaultDynamicDownloader();
        }
        return mDynamicDownloader;
    }

    @Override
    public IDynamicListener getDynamicListener() {
        if (mDynamicListener == null) {
            // The default listener ignores both install outcomes, so callers can invoke it without
            // a null check.
            mDynamicListener = new IDynamicListener<E>() {
                @Override
                public void onBundleInstallFail(E from) {

                }

                @Override
                public void onBundleInstallSuccess(E from) {

                }
            };
        }
        return mDynamicListener;
    }

    /**
     * Wraps mErrorInfoNotifier in a proxy on the first call and returns that same proxy
     * afterwards. A notifier set through setErrorInfoNotifier after that first call is stored in
     * the field but never reaches the proxy, so set it beforehand. The value handed to the proxy
     * is null when none was set.
     */
    public IErrorInfoNotifier getErrorInfoNotifier() {
        if (mErrorInfoNotifierProxy == null) {
            mErrorInfoNotifierProxy = new ErrorInfoNotifierProxy(mErrorInfoNotifier);
        }
        return mErrorInfoNotifierProxy;
    }


    /**
     * Has no default: returns null until setExternalLogger is called.
     */
    public IDynamicLogger getExternalLogger() {
        return mLogger;
    }

    public IDynamicReporter getExternalReporter() {
        if (mReporter == null) {
            mReporter = new DefaultDynamicReporter();
        }

        return mReporter;
    }

    @Override
    public IDynamicHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new DefaultDynamicHttpClient();
        }

        return mHttpClient;
    }

    @Override
    public Executor getWorkerExecutor() {
        if (mExecutor == null) {
            // The default is a single-thread executor, so tasks submitted here, such as VM load
            // result handling, run one at a time in submission order.
            mExecutor = Executors.newSingleThreadExecutor();
        }
        return mExecutor;
    }

    /**
     * True once an executor was set or getWorkerExecutor created one; unlike the getter, this
     * never creates the executor as a side effect.
     */
    public boolean isExecutorInit() {
        return mExecutor != null;
    }

    public void setDynamicDownloader(IDynamicDownloader downloader) {
        this.mDynamicDownloader = downloader;
    }

    @Override
    public void setDynamicListener(IDynamicListener listener) {
        this.mDynamicListener = listener;
    }

    public void setErrorInfoNotifier(IErrorInfoNotifier notifier) {
        this.mErrorInfoNotifier = notifier;
    }

    public void setExternalLogger(IDynamicLogger logger) {
        this.mLogger = logger;
    }

    public void setExternalReporter(IDynamicReporter reporter) {
        this.mReporter = reporter;
    }

    public void setHttpClient(IDynamicHttpClient httpClient) {
        this.mHttpClient = httpClient;
    }

    @Override
    public void setSingleThreadWorkerExecutor(Executor executor) {
        this.mExecutor = executor;
    }
}
