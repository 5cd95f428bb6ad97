package interceptor

/**
 * 路由拦截器 One step of a route request's way to its destination: it passes the request on
 * through chain, changes it, hands it elsewhere or stops it.
 */
interface NavInterceptor {
    fun intercept(source: RouteSource, request: RouteRequest, chain: InterceptorChain.Next)

    /**
     * Whether this step lets the request reach a destination.
     */
    fun canHandle(source: RouteSource, request: RouteRequest): Boolean = true

    interface Chain {
        fun canHandle(source: RouteSource, request: RouteRequest): Boolean

        fun navigate(source: RouteSource, request: NavNavigateRequest)
    }
}

/**
 * The name the chain hosts give an interceptor.
 */
typealias RouteInterceptor = NavInterceptor
