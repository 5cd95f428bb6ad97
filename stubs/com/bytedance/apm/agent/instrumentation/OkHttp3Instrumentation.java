/*
 * Stands in for the APM SDK's OkHttp instrumentation (outside code, served by no registry): the SDK
 * adds its monitoring to the client that it builds; this stand-in builds the client as it is.
 */
package com.bytedance.apm.agent.instrumentation;

import okhttp3.OkHttpClient;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
