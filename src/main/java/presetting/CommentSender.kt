package presetting

import com.ss.android.vc.entity.WebinarSettings
import com.ss.android.vc.entity.response.CalendarVCSettingsEntity
import vc.presetting.WebinarPresettingView

/**
 * The base of a calendar event's pre-settings presenter: its model and view, the event's video
 * meeting settings that the page edits (from the model's defaults until loaded), and a handler for
 * each permission switch of the page.
 */
abstract class CommentSender(protected val model: PresettingModel?, protected val view: WebinarPresettingView?) {
    var calendarSettings: CalendarVCSettingsEntity? = null
        protected set

    protected fun loadDefaultSettings(isWebinar: Boolean) {
        calendarSettings = model?.getDefaultSettings(isWebinar)
    }

    abstract fun getWebinarSettings(): WebinarSettings?

    abstract fun onSpeakerCanInviteOthersChanged(isOn: Boolean)

    abstract fun onSpeakerCanSeeOtherSpeakersChanged(isOn: Boolean)

    abstract fun onSpeakerCanSeeOtherAudiencesChanged(isOn: Boolean)

    abstract fun onAudienceCanInviteOthersChanged(isOn: Boolean)

    abstract fun onAudienceCanSeeOtherSpeakersChanged(isOn: Boolean)

    abstract fun onAudienceCanSeeOtherAudiencesChanged(isOn: Boolean)
}
