package mainfeature

/**
 * Turns the main screen's newer start-up path on; while it is on, activities skip their own
 * preload.
 */
object MainFeatureSwitch {
    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
