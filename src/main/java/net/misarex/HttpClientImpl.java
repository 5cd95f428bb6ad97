/*
 * Wraps an OkHttpClient and passes calls, web sockets, the cookie jar and the connect timeout
 * straight through to it.
 */
package net.misarex;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HttpClientImpl implements HttpClient {
    private OkHttpClient client;

    public HttpClientImpl(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public OkHttpClient getOkHttpClient(){
       return client;
   }

   @Override
   public Call newCall(Request request){
       return client.newCall(request);
   }

   @Override
   public ClientBuilder newBuilder(){
       // OkHttp's newBuilder copies the wrapped client's settings, so a client built from the
       // returned builder is separate and leaves this one unchanged.
       return new ClientBuilderImpl(client.newBuilder());
   }

    @Override
    public WebSocket newWebSocket(Request request, WebSocketListener listener) {
        return client.newWebSocket(request, listener);
    }

    @Override
    public int connectTimeoutMillis() {
        return client.connectTimeoutMillis();
    }

    @Override
   public CookieJar cookieJar(){
       return client.cookieJar();
   }
}
