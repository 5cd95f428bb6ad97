package feature

import com.ss.android.lark.featuregating.FeatureGating

/**
 * The meeting screen's feature gates.
 */
object FeatureFlags {
    /** The embedded grid's page indicator is laid out again on each orientation change. */
    @JvmStatic
    fun isIndicatorLayoutEnabled(): Boolean = FeatureGating.getInstance().isEnable("byteview.vc.embed_indicator_layout")
}
