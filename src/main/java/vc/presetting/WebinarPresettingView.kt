package vc.presetting

/**
 * The webinar pre-settings page as its presenter reads it: whether the event is a webinar, and
 * whether its pre-settings are to be kept.
 */
interface WebinarPresettingView {
    fun isWebinarChecked(): Boolean

    fun isSettingsChecked(): Boolean
}
