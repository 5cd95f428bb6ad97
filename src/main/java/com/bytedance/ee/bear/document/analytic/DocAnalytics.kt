package com.bytedance.ee.bear.document.analytic

import java.util.concurrent.ConcurrentHashMap

/** The parameters gathered for each doc's load report, by the doc's token. */
object DocAnalytics {
    private val params = ConcurrentHashMap<String, MutableMap<String, String>>()

    @JvmStatic
    fun putParam(token: String, key: String, value: String) {
        params.getOrPut(token) { ConcurrentHashMap() }[key] = value
    }

    @JvmStatic
    fun getParams(token: String): Map<String, String> = params[token].orEmpty()
}
