package featureflag

/** The gate for sending docs requests to the test environment: closed in this build. */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
