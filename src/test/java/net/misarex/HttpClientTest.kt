/*
 * Builds an OkHttp client from the app's client factory and adds a cookie jar, a network
 * interceptor and a 3-second connect timeout. It then runs two requests against a mock web server.
 * The test checks that the timeout holds, that the cookie set by the first response goes out with
 * the second request, and that the interceptor sees both requests.
 */
package net.misarex

import cookie.CookieAdapter
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    @Test
    fun clientFromTheAppsFactoryKeepsCookiesRunsInterceptorAndTimeout() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().addHeader("Set-Cookie", "token=abc; Path=/").setBody("first"))
            server.enqueue(MockResponse().setBody("second"))
            val seen = mutableListOf<String>()
            // The factory's client is rebuilt with newBuilder, so the cookie jar, interceptor and
            // timeout are added on top of whatever the factory set up.
            val client = HttpClientFactoryHolder.get().create(OkHttpClient.Builder()).newBuilder()
                .cookieJar(CookieAdapter())
                .addNetworkInterceptor { chain -> seen += chain.request().url().encodedPath(); chain.proceed(chain.request()) }
                .connectTimeout(3, TimeUnit.SECONDS)
                .build()
            assertEquals(3000, client.connectTimeoutMillis())

            val url = server.url("/docs")
            assertEquals("first", client.newCall(Request.Builder().url(url).build()).execute().body()!!.string())
            assertEquals("second", client.newCall(Request.Builder().url(url).build()).execute().body()!!.string())
            // takeRequest returns requests in the order they arrived. The first request carries no
            // cookie, and the second sends back the token from the first response's Set-Cookie
            // header.
            assertNull(server.takeRequest().getHeader("Cookie"))
            assertEquals("token=abc", server.takeRequest().getHeader("Cookie"))
            // Being a network interceptor, it ran once for each of the two requests and recorded
            // both paths.
            assertEquals(listOf("/docs", "/docs"), seen)
        }
    }
}
