package com.ss.android.lark.utils

object ModelSerializer {
    /** The model as JSON. */
    @JvmStatic
    fun serialize(model: Any?): String = JsonUtils.toJson(model)
}
