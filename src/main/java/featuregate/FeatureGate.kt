package featuregate

import com.ss.android.lark.featuregating.FeatureGating

/**
 * The meeting modules' feature gates, read from the app's gates on every call.
 */
object FeatureGate {
    @JvmStatic
    fun isEnabled(key: String): Boolean = FeatureGating.getInstance().isEnable(key)
}
