/*
 * Wraps an OkHttp builder. Each setter forwards to that builder and returns this for chaining, and
 * build makes the OkHttp client and wraps it in an HttpClientImpl.
 */
package net.misarex;

import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ClientBuilderImpl implements ClientBuilder {
    private OkHttpClient.Builder builder;

    @Override
    public ClientBuilder cookieJar(CookieJar value) {
        builder.cookieJar(value);
        return this;
    }

    @Override
    public ClientBuilder addNetworkInterceptor(Interceptor interceptor) {
        builder.addNetworkInterceptor(interceptor);
        return this;
    }

    @Override
    public ClientBuilder connectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    /**
     * The given builder is kept as-is, so every setter changes that same builder object.
     */
    public ClientBuilderImpl(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    @Override
    public HttpClient build() {
        // The field is typed as OkHttpClient.Builder, so with a non-null builder the check is true
        // and the client is built through OkHttp3Instrumentation.build.
        return new HttpClientImpl(!(builder instanceof OkHttpClient.Builder) ? builder.build() : OkHttp3Instrumentation.build(builder));
    }
}
