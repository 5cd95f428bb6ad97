package featuregating

/**
 * Feature gates as a module reads them: [isEnabled] the current value, [isStaticEnabled] the value
 * fixed at its first read in the process; [default] when no sync names the gate.
 */
interface FeatureGatingDependency {
    fun isEnabled(key: String, default: Boolean): Boolean

    fun isStaticEnabled(key: String, default: Boolean): Boolean
}
