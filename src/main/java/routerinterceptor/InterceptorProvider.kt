package routerinterceptor

import router.UriRequest

/**
 * A check that every link passes before it opens; true means the check has taken the link over.
 */
fun interface InterceptorProvider {
    fun intercept(request: UriRequest): Boolean
}
