package com.bytedance.flutter.vessel.dynamic.download;

import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;

/**
 * Logs each error and hands it to the host's notifier when there is one.
 */
public class ErrorInfoNotifierProxy implements IErrorInfoNotifier {
    private final IErrorInfoNotifier mNotifier;

    public ErrorInfoNotifierProxy(IErrorInfoNotifier notifier) {
        mNotifier = notifier;
    }

    @Override
    public void onErrorInfo(String errorInfo) {
        DynamicLogger.e("vessel-ErrorInfo", errorInfo);
        if (mNotifier != null) {
            mNotifier.onErrorInfo(errorInfo);
        }
    }
}
