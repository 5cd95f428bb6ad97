/*
 * Turns any value into JSON with one shared Gson instance.
 */
package com.ss.android.lark.utils

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
