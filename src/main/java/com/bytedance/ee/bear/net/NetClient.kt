/*
 * Builds one OkHttpClient through the app-wide factory and hands it to pullers that run
 * CloudRequests on it. The builder's interceptors go into the base builder given to the factory.
 * The cookie jar, the session network interceptor and the connect timeout are added to whatever
 * client the factory returns. Each puller takes the client that is current when the puller is
 * created, so a later timeout change reaches only pullers made after it.
 */
package com.bytedance.ee.bear.net

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.google.gson.Gson
import com.ss.android.lark.passportc.entity.UserSession
import cookie.CookieAdapter
import docs.user.config.DocsHostService
import net.misarex.HttpClient
import net.misarex.HttpClientFactoryHolder
import java.net.URL
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The docs module's HTTP client for one user: built through the app's HTTP client factory, with the
 * user's cookies, the user's session on each request and a connect timeout.
 */
class NetClient private constructor(val env: Int, val testEnv: Boolean, private val okHttp: OkHttp) {
    /** The signed-in user's docs API domain. */
    fun getBaseUrl(): URL = URL("https://${ClaymoreServiceLoader.loadFirst(DocsHostService::class.java).getDocsApiDomain()}/")

    fun getOkHttp(): OkHttp = okHttp

    /**
     * Gson returns null for empty JSON and throws a RuntimeException for bad JSON. Both become
     * ParseException, so a parse failure reaches callers as one type. This puller has no header
     * interceptor.
     */
    fun <R : NetService.Result<*>> createPuller(type: Type): NetPuller<R> = createPuller(object : ResultParser<R> {
        override fun parse(json: String): R = try {
            Gson().fromJson<R>(json, type) ?: throw ParseException()
        } catch (e: RuntimeException) {
            throw ParseException()
        }
    }, null)

    fun <R : NetService.Result<*>> createPuller(parser: ResultParser<R>, interceptor: HeaderInterceptor?): NetPuller<R> =
        NetPuller(CloudReqFun(okHttp.getClient(), parser, interceptor))

    /** The client in use; a new timeout builds the next client from it. */
    class OkHttp(@Volatile private var client: HttpClient) {
        fun getClient(): OkHttpClient = client.getOkHttpClient()

        fun setTimeout(timeoutMillis: Long) {
            // A zero or negative timeout leaves the client as it is; the field is volatile so
            // other threads see the replaced client.
            if (timeoutMillis > 0) client = client.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build()
        }
    }

    /** Adds the signed-in user's session to the cookies of each request. */
    private class SessionInterceptor(private val checker: LoginChecker?) : Interceptor {
        /**
         * As a network interceptor it runs after OkHttp has put the cookie jar's cookies into the
         * Cookie header, so the session is appended to them.
         */
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            var session: String? = null
            // Only a result given before check returns sets the session; a signed-out answer or a
            // null user leaves it null.
            checker?.check(object : LoginCallback {
                override fun onResult(loggedIn: Boolean, user: UserSession?, userId: String?) {
                    if (loggedIn) session = user?.session
                }
            })
            val request = chain.request()
            // For a jar cookie "a=1" and session "s" the header becomes "a=1; session=s"; with no
            // earlier header it is just "session=s".
            val cookie = listOfNotNull(request.header("Cookie"), session?.let { "session=$it" }).joinToString("; ")
            return chain.proceed(if (session == null) request else request.newBuilder().header("Cookie", cookie).build())
        }
    }

    class Builder {
        private var env = 0
        private var testEnv = false
        /**
         * Zero means build sets no connect timeout, so the factory client's own timeout stays.
         */
        private var timeout = 0L
        private var loginChecker: LoginChecker? = null
        private var cookieAdapter = CookieAdapter()
        private val interceptors = mutableListOf<Interceptor>()

        fun setEnv(env: Int) = apply { this.env = env }

        fun setTestEnv(testEnv: Boolean) = apply { this.testEnv = testEnv }

        fun setTimeout(timeout: Long) = apply { this.timeout = timeout }

        fun setLoginChecker(checker: LoginChecker) = apply { loginChecker = checker }

        fun setCookieAdapter(adapter: CookieAdapter) = apply { cookieAdapter = adapter }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors += interceptor }

        fun build(): NetClient {
            // build throws IllegalStateException until the app has set the factory.
            val factory = checkNotNull(HttpClientFactoryHolder.get()) { "the app sets the HTTP client factory at its start" }
            // Interceptors added here are application interceptors, set up before the factory
            // creates the client.
            val base = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }
            val client = factory.create(base).newBuilder()
                .cookieJar(cookieAdapter)
                .addNetworkInterceptor(SessionInterceptor(loginChecker))
                .let { if (timeout > 0) it.connectTimeout(timeout, TimeUnit.MILLISECONDS) else it }
                .build()
            return NetClient(env, testEnv, OkHttp(client))
        }
    }
}
