/*
 * Declares a chainable builder: each setter returns the builder, so calls can be chained before
 * build.
 */
package net.misarex;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

public interface ClientBuilder {
   HttpClient build();

   ClientBuilder cookieJar(CookieJar cookieJar);

   ClientBuilder addNetworkInterceptor(Interceptor interceptor);

   ClientBuilder connectTimeout(long timeout, TimeUnit unit);
}
