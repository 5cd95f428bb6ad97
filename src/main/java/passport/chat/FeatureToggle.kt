package passport.chat

/**
 * Takes no arguments, so the answer cannot depend on a chat or user.
 */
interface FeatureToggle {

    fun isEnabled(): Boolean

}
