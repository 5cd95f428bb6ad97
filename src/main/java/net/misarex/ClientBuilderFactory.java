/*
 * Declares a factory that turns an OkHttp builder into an HttpClient.
 */
package net.misarex;

import okhttp3.OkHttpClient;

public interface ClientBuilderFactory {
    HttpClient create(OkHttpClient.Builder builder);
}
