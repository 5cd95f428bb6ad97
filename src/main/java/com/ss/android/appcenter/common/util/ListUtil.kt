package com.ss.android.appcenter.common.util

/** List reads that give a default instead of throwing. */
object ListUtil {
    @JvmStatic
    fun <T> getOrDefault(list: List<T>?, index: Int, default: T?): T? = list?.getOrNull(index) ?: default
}
