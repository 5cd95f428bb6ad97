/*
 * Keeps one shared RouterCore in the companion and forwards listener registration and URI dispatch
 * to it. `init` must run first: it builds the core once and calls its own `init`, and any later
 * call only warns and returns. Every other entry point goes through `requireDispatcher`, so calls
 * made before `init` are reported and logged, then dropped.
 */
package router

import android.content.Context
import com.ss.android.lark.log.Log
import routercore.RouterCore
import routerinterceptor.InterceptorProvider
import routerlistener.RouterListener
import routermapping.RouterMapping
import errorreport.ErrorReporter

@Deprecated("replace with NavRouter")
class Router {

    companion object RouterCompanion {

        /**
         * Null until the first `init`; never reset, so the first mapping and scheme stay for the
         * process.
         */
        private var dispatcher: RouterCore? = null

        private fun requireDispatcher(): RouterCore? {
            dispatcher ?: run {
                ErrorReporter.report("modules/component/router/", "Router\$Companion", "66")
                Log.e("Router", "Router has not been initialized!")
            }

            return dispatcher
        }

        @JvmStatic
        fun init(
            defaultScheme: String = "",
            routerMapping: RouterMapping,
            interceptorProvider: InterceptorProvider? = null
        ) {
            // A repeated `init` returns here, so new arguments are ignored rather than replacing
            // the running core.
            dispatcher?.run {
                ErrorReporter.report("modules/component/router/", "Router\$Companion", "31")
                Log.w("Router", "Don't initialize Router repeatedly!")
                return
            }

            dispatcher = RouterCore(defaultScheme, routerMapping, interceptorProvider)
            dispatcher?.init()
        }

        @JvmStatic
        fun addListener(listener: RouterListener) {
            requireDispatcher()?.addListener(listener)
        }

        @JvmStatic
        fun navigate(context: Context, uri: String) {
            // The string goes through the secondary `UriRequest` constructor, which parses it with
            // `Uri.parse`.
            requireDispatcher()?.dispatch(UriRequest(context, uri))
        }

        @JvmStatic
        fun dispatch(uriRequest: UriRequest) {
            requireDispatcher()?.dispatch(uriRequest)
        }
    }
}
