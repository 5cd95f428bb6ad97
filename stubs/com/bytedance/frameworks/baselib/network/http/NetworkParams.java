// Stand-in for the maker's network SDK: the hook that adds common parameters to every request.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public final class NetworkParams {
    private static ApiProcessHook<?> sApiProcessHook;

    public static void setApiProcessHook(ApiProcessHook<?> hook) {
        sApiProcessHook = hook;
    }

    public static ApiProcessHook<?> getApiProcessHook() {
        return sApiProcessHook;
    }

    public interface ApiProcessHook<T> {
        void putCommonParams(Map<String, String> params, boolean signParam);

        String addCommonParams(String url, boolean encryptUserId);

        void handleApiOk(String api, long requestId, T info);

        void handleApiError(String api, Throwable err, long requestId, T info);
    }
}
