// Stand-in for the maker's Bullet container SDK (outside code; the SDK ships with shortened
// names): a monitor report's info, with its common (b, o) and category (g, s) JSON.
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

class e1_2 {
    private var common: JSONObject? = null
    private var category: JSONObject? = null

    fun b(): JSONObject? = common

    fun o(json: JSONObject?) {
        common = json
    }

    fun g(): JSONObject? = category

    fun s(json: JSONObject?) {
        category = json
    }
}
