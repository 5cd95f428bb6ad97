package featuregate

/**
 * Tells whether a feature gate is on.
 */
fun interface FeatureGateService {
    fun isEnable(key: String): Boolean
}
