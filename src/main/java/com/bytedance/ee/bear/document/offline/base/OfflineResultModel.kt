package com.bytedance.ee.bear.document.offline.base

import com.google.gson.Gson

/** The short answer to a page's data call, sent when the full one could not be. */
class OfflineResultModel(val success: Boolean, val message: String, val data: String) {
    override fun toString(): String = Gson().toJson(this)
}
