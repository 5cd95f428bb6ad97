package com.ss.android.lark.integrator.ccm.dependency

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

/** The frontier (long connection) app keys of the docs, from the settings. */
@AppConfig(key = "frontier_app_key_config")
class FrontierAppKeyConfig {
    @SerializedName("doc_app_key")
    var mDocAppKey: String? = null
}
