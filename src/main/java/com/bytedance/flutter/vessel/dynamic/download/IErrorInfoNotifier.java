/*
 * Receives error text; ErrorInfoNotifierProxy logs each message before forwarding it.
 */
package com.bytedance.flutter.vessel.dynamic.download;

public interface IErrorInfoNotifier {
    void onErrorInfo(String errorInfo);
}
