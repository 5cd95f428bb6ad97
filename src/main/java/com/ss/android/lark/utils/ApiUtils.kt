package com.ss.android.lark.utils

import servicefinder.ServiceFinder

/** The app's module APIs, found through the service registry. */
object ApiUtils {
    /** The registered implementation, or null when no module implements the API. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(api: Class<T>): T = ServiceFinder.getInstance().findService(null, api) as T

    /** Takes a result, null when there is none. */
    fun interface Consumer<T> {
        fun consume(data: T?)
    }
}
