package interceptor

/**
 * Runs interceptors from index on: each one gets the chain of the ones after it.
 */
class InterceptorChain(
    private val index: Int,
    private val interceptors: List<NavInterceptor>
) : NavInterceptor.Chain {

    interface Next {
        fun proceed(source: RouteSource, request: RouteRequest)
    }

    override fun canHandle(source: RouteSource, request: RouteRequest): Boolean =
        interceptors.drop(index).all { it.canHandle(source, request) }

    override fun navigate(source: RouteSource, request: NavNavigateRequest) = next.proceed(source, request)

    /**
     * Hands a request to the interceptor at index, with the chain after it; past the last one
     * nothing is left to do.
     */
    private val next: Next = object : Next {
        override fun proceed(source: RouteSource, request: RouteRequest) {
            interceptors.getOrNull(index)?.intercept(source, request, InterceptorChain(index + 1, interceptors).next)
        }
    }
}
