package com.ss.android.appcenter.common.util

import com.ss.android.lark.featuregating.FeatureGatingModule

/** The app center's experiments, read from the app's feature gates; the caller is named in the log. */
object ExperimentUtil {
    @JvmStatic
    fun isEnabled(key: String, caller: String): Boolean =
        FeatureGatingModule.getFeatureGatingService().isEnable(key).also { android.util.Log.d("ExperimentUtil", "$caller: $key=$it") }
}
