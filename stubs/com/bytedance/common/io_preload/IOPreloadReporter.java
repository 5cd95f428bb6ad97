// Stand-in for the maker's IO preload SDK: error callback.
package com.bytedance.common.io_preload;

public interface IOPreloadReporter {
    void reportError(int errorCode, String errorMsg);
}
