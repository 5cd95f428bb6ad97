// Stand-in for the maker's Bullet container SDK (outside code; the SDK ships with shortened
// names): a container's monitor context, its common and category JSON.
package com.bytedance.ies.bullet.core

import org.json.JSONObject

class l_2(private val common: JSONObject?, private val category: JSONObject?) {
    fun b(): JSONObject? = common

    fun i(): JSONObject? = category
}
