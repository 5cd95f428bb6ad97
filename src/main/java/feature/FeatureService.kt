package feature

/**
 * The meeting's features, as its service registry serves them.
 */
interface FeatureService {
    companion object {
        @JvmStatic
        fun key(): String = "vc.feature_service"
    }
}
