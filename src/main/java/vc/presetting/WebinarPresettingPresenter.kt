/*
 * Holds webinar permission settings for a presetting screen, loads them from a PresettingConfig
 * and builds one back. loadSettings copies the webinar flags into settings and restores
 * calendarSettings from JSON, or loads defaults when the JSON is empty. buildConfig serializes
 * calendarSettings with Gson and copies the six flags into a CalendarEventWebinarConf. The change
 * handlers keep the paired flags in step: turning a speaker right off clears the matching audience
 * right, and turning an audience right on sets the matching speaker right.
 */
package vc.presetting

import android.text.TextUtils
import com.bytedance.lark.pb.calendar.v1.CalendarEventWebinarConf
import com.google.gson.Gson
import com.ss.android.vc.entity.WebinarSettings
import com.ss.android.vc.entity.response.CalendarVCSettingsEntity
import presetting.CommentSender
import presetting.PresettingModel
import webinar.PresettingConfig

class WebinarPresettingPresenter(model: PresettingModel?, view: WebinarPresettingView?) :
    CommentSender(model, view) {
    /**
     * Stays null until applyConfig runs, and while it is null the change handlers do nothing.
     */
    private var settings: WebinarSettings? = null
    fun isWebinarChecked(): Boolean? {
        return view?.isWebinarChecked()
    }

    fun isSettingsChecked(): Boolean? {
        // Without calendar settings this reports false whatever the view shows; with no view it
        // returns null.
        if (calendarSettings == null) {
            return false
        }
        return view?.isSettingsChecked()
    }

    fun buildConfig(): PresettingConfig {
        // Gson turns a null calendarSettings into the JSON text null.
        val calendarSettingsConfig = Gson().toJson(calendarSettings)
        // If settings is null, every flag passed to the builder is null.
        val calendarEventWebinarConf: CalendarEventWebinarConf = CalendarEventWebinarConf.Builder()
                .speaker_can_invite_others(settings?.getSpeakerCanInviteOthers())
                .speaker_can_see_other_speakers(settings?.getSpeakerCanSeeOtherSpeakers())
                .speaker_can_see_other_audiences(settings?.getSpeakerCanSeeOtherAudiences())
                .audience_can_invite_others(settings?.getAudienceCanInviteOthers())
                .audience_can_see_other_speakers(settings?.getAudienceCanSeeOtherSpeakers())
                .audience_can_see_other_audiences(settings?.getAudienceCanSeeOtherAudiences())
                .build()
        return PresettingConfig(calendarSettingsConfig, calendarEventWebinarConf)
    }

    override fun getWebinarSettings(): WebinarSettings? {
        return settings
    }

    private fun applyConfig(config: CalendarEventWebinarConf?) {
        // Creates settings on first use so the handlers have an object to update.
        if (settings == null) {
            settings = WebinarSettings()
        }
        // A null config passes null to every setter instead of keeping the earlier values.
        settings?.setSpeakerCanInviteOthers(config?.speaker_can_invite_others)
        settings?.setSpeakerCanSeeOtherSpeakers(config?.speaker_can_see_other_speakers)
        settings?.setSpeakerCanSeeOtherAudiences(config?.speaker_can_see_other_audiences)
        settings?.setAudienceCanInviteOthers(config?.audience_can_invite_others)
        settings?.setAudienceCanSeeOtherSpeakers(config?.audience_can_see_other_speakers)
        settings?.setAudienceCanSeeOtherAudiences(config?.audience_can_see_other_audiences)
    }

    /**
     * 根据配置初始化设置
     */
    fun loadSettings(config: PresettingConfig?) {
        // The webinar flags are applied before the JSON check, so they load even when defaults are
        // used.
        applyConfig(config?.getWebinarConf())
        // Null or empty JSON skips parsing and falls back to the defaults.
        if (TextUtils.isEmpty(config?.getCalendarSettingsJson())) {
            loadDefaultSettings(true)
            return
        }
        calendarSettings = Gson().fromJson(config?.getCalendarSettingsJson(), CalendarVCSettingsEntity::class.java)
    }

    // 观众权限开启时同步开启嘉宾权限，嘉宾权限关闭时同步关闭观众权限
    override fun onSpeakerCanInviteOthersChanged(isOn: Boolean) {
        settings?.setSpeakerCanInviteOthers(isOn)
        // For example, switching speaker invite off also switches audience invite off.
        if (!isOn) {
            settings?.setAudienceCanInviteOthers(false)
        }
    }

    override fun onAudienceCanSeeOtherSpeakersChanged(isOn: Boolean) {
        settings?.setAudienceCanSeeOtherSpeakers(isOn)
        // Showing speakers to the audience also turns on speaker visibility for speakers.
        if (isOn) {
            settings?.setSpeakerCanSeeOtherSpeakers(true)
        }
    }

    override fun onSpeakerCanSeeOtherAudiencesChanged(isOn: Boolean) {
        settings?.setSpeakerCanSeeOtherAudiences(isOn)
        // Hiding audiences from speakers also hides audiences from the audience.
        if (!isOn) {
            settings?.setAudienceCanSeeOtherAudiences(false)
        }
    }

    override fun onSpeakerCanSeeOtherSpeakersChanged(isOn: Boolean) {
        settings?.setSpeakerCanSeeOtherSpeakers(isOn)
        // Hiding speakers from speakers also hides them from the audience.
        if (!isOn) {
            settings?.setAudienceCanSeeOtherSpeakers(false)
        }
    }

    override fun onAudienceCanInviteOthersChanged(isOn: Boolean) {
        settings?.setAudienceCanInviteOthers(isOn)
        // Letting the audience invite also lets speakers invite.
        if (isOn) {
            settings?.setSpeakerCanInviteOthers(true)
        }
    }

    override fun onAudienceCanSeeOtherAudiencesChanged(isOn: Boolean) {
        settings?.setAudienceCanSeeOtherAudiences(isOn)
        // Showing audiences to the audience also shows them to speakers.
        if (isOn) {
            settings?.setSpeakerCanSeeOtherAudiences(true)
        }
    }
}
