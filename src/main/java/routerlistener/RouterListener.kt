package routerlistener

import router.UriRequest

/**
 * Hears how a link ended: opened, or not, with the router's result code.
 */
interface RouterListener {
    fun onSuccess(request: UriRequest)

    fun onError(request: UriRequest, resultCode: Int)
}
