/*
 * Host log sink with one method per Android log level, each with an optional throwable;
 * DynamicLogger calls only d and e.
 */
package com.bytedance.flutter.vessel.dynamic.log;

public interface IDynamicLogger {
    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
