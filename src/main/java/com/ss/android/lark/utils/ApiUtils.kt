package com.ss.android.lark.utils

import servicefinder.ServiceFinder

/** The app's module APIs, found through the service registry. */
object ApiUtils {
    @JvmStatic
    fun <T> getApi(api: Class<T>): T =
        ServiceFinder.getInstance().findService(null, api) ?: throw IllegalStateException("no implementation of ${api.name}")

    /** Takes a result, null when there is none. */
    fun interface Consumer<T> {
        fun consume(data: T?)
    }
}
