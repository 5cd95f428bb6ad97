/*
 * Declares an HTTP client that makes calls and web sockets, exposes its OkHttp client, and returns
 * new builders.
 */
package net.misarex;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

public interface HttpClient extends Cloneable, Call.Factory, WebSocket.Factory {
    OkHttpClient getOkHttpClient();

    ClientBuilder newBuilder();

    CookieJar cookieJar();

    int connectTimeoutMillis();
}
