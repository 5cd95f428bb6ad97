package presetting

import com.ss.android.vc.entity.response.CalendarVCSettingsEntity

/**
 * Where a pre-settings page starts from: the video meeting settings of a new event, attendees
 * joining a webinar muted.
 */
class PresettingModel {
    fun getDefaultSettings(isWebinar: Boolean) = CalendarVCSettingsEntity(isWebinar, muteMicrophoneWhenJoin = isWebinar)
}
