/*
 * Logs each request's method and URL with the response code once the chain has answered; isEnabled
 * reads the debuggable flag from the application's info.
 */
package debugnet

import android.content.pm.ApplicationInfo
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.LarkContext
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each docs request and its answer, in debuggable builds of the app. */
class DebugInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The log line is written only after proceed returns, so a request that throws is never
        // logged, and the response passes on unchanged.
        return chain.proceed(request).also { Log.d(TAG, "${request.method()} ${request.url()} -> ${it.code()}") }
    }

    companion object {
        private const val TAG = "DebugInterceptor"

        @JvmStatic
        fun isEnabled(): Boolean = LarkContext.getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
