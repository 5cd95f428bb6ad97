/*
 * Gathers the settings that the setting dialog reads and writes. These are boolean switches kept
 * in shared preferences, a privacy sound page address built from domain config and the app
 * language, subtitle availability, translation display names, and the camera mirror flag saved
 * into the device view setting. Each preference getter returns false until its key has been
 * written. The object holds no state of its own, so each call reads the current preferences,
 * dependencies or managers again.
 */
package com.ss.android.vc.meeting.module.setting.settingdialog

import android.text.TextUtils
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.dependency.DependencyManager
import com.ss.android.vc.entity.background.ViewDeviceSetting
import com.ss.android.vc.meeting.module.chat.LanguageInfo
import com.ss.android.vc.meeting.module.chat.translate.TranslationManager
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsManager
import com.ss.android.vc.net.service.VCSyncGetService
import com.ss.vc.base.platform.impl.Logger
import featuregate.FeatureGate
import appdependency.DependencyHolder
import preferences.SharedPrefsHolder
import asr.AsrSupport
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * SettingDialog工具类
 */
object VcSettingHelper {
    private const val TAG = "VcSettingHelper"
    /**
     * This object reads the two tone keys but never writes them.
     */
    private const val SP_KEY_PLAY_IN_OUT_MEETING_TONE = "vc_sp_play_in_out_meeting_tone"
    private const val SP_KEY_PLAY_IN_OUT_MEETING_TONE_INIT = "vc_sp_play_in_out_meeting_tone_init"
    /**
     * The calendar and chime keys each have both a getter and a setter below, matched by key.
     */
    private const val SP_KEY_CALENDAR_NOTIFICATION = "vc_setting_calendar_notification"
    private const val SP_KEY_PLAY_CHIMES = "vc_setting_play_chimes"

    @JvmStatic
    fun isPlayInOutMeetingToneOn(): Boolean {
        return SharedPrefsHolder.prefs().getBoolean(SP_KEY_PLAY_IN_OUT_MEETING_TONE, false)
    }

    /**
     * A configured address is used as is only if it is non-empty and has no {key} placeholder.
     * Otherwise the address is built from the main domain and a language path segment. For
     * example, zh with country TW gives the zh_tw segment, zh with country CN gives no segment, ja
     * gives ja, and de falls to en.
     */
    @JvmStatic
    fun getPrivacySoundUrl(): String {
        val vcDomianConfig = DependencyManager.getDynamicDomainDependency()?.privacySoundUrl ?: ""
        Logger.log(TAG, "[getPrivacySoundUrl]", "current privacySoundUrl $vcDomianConfig")
        //如果有privacySoundUrl配置，则返回privacySoundUrl
        if (vcDomianConfig.isNotEmpty() && !vcDomianConfig.contains("{key}")) {
            Logger.log(TAG, "[getPrivacySoundUrl]", "use privacySoundUrl")
            return vcDomianConfig
        } else {
            val baseDomain = DependencyManager.getDynamicDomainDependency().suiteMainDomain
                .replace("-pre", "")
            val language =
                DependencyHolder.get().languageDependency.languageSetting
            return if (TextUtils.equals(language.language, Locale.JAPANESE.language)) {
                "https://www.${baseDomain}/ja/privacy-sound"

            } else if (TextUtils.equals(language.language, Locale.CHINESE.language)) {
                // The country check ignores case, so TW and tw both select the zh_tw segment.
                if ("tw".equals(language.country, ignoreCase = true)) {
                    "https://www.${baseDomain}/zh_tw/privacy-sound"

                } else if ("hk".equals(language.country, ignoreCase = true)) {
                    "https://www.${baseDomain}/zh_hk/privacy-sound"
                } else "https://www.${baseDomain}/privacy-sound"

            } else
                "https://www.${baseDomain}/en/privacy-sound"
        }
    }

    @JvmStatic
    fun isPlayInOutMeetingToneInited(): Boolean {
        return SharedPrefsHolder.prefs().getBoolean(SP_KEY_PLAY_IN_OUT_MEETING_TONE_INIT, false)
    }

    /**
     * Both the feature gate and platform ASR support must be true; if the gate is off, support is
     * not checked.
     */
    @JvmStatic
    fun isSubtitleEnabled(): Boolean {
        return FeatureGate.isEnabled("byteview.asr.subtitle") && AsrSupport.isSupported()
    }

    /**
     * There are three outcomes. When translation is off, it returns the localized no-translation
     * label. When a language entry's key matches, it returns that entry's displayName, which may
     * be null. When there is no list or no match, it returns an empty string. The first match
     * wins, and a null target matches an entry whose key is null.
     */
    @JvmStatic
    fun getTranslationDisplayName(targetLanguage: String?): String? {
        val translationManager = TranslationManager
        if (!translationManager.isTranslationEnabled()) {
            return ColorUtils2.getString(R.string.View_G_NoTranslation_DropMenu)
        }

        val languageList: List<LanguageInfo?>? = translationManager.languageList
        if (languageList != null) {
            for (info in languageList) {
                if (TextUtils.equals(info?.key, targetLanguage)) {
                    return info?.displayName
                }
            }
        }
        return ""
    }

    /**
     * Reads the current device setting, or starts an empty one. It then sets the mirror flag and
     * writes the whole setting back, so every other field already stored is kept.
     */
    @JvmStatic
    fun setMirrorSetting(isMirrorSwitchOn: Boolean) {
        Logger.log(TAG, "[saveMirrorSetting]", "isMirrorSwitchOn = $isMirrorSwitchOn")
        var setting = VCSyncGetService.getViewDeviceSetting()
        if (setting == null) {
            setting = ViewDeviceSetting()
        }

        var video = setting.video
        if (video == null) {
            // Only a newly created video section is seeded from the current beauty and background
            // state; an existing section keeps its own values.
            video = ViewDeviceSetting.Video()
            var value: String
            if (LabsManager.getAdvancedBeauty() != null) {
                value = LabsManager.getAdvancedBeauty().toString()
                // The beauty setting is stored in its string form and is left unset when none is
                // active.
                video.advancedBeauty = value
            }
            if (LabsManager.currentBackground != null) {
                // The blur flag and background key are copied only while a background is current.
                video.backgroundBlur = LabsManager.currentBackground.isBlur
                video.virtualBackground = LabsManager.currentBackground.key
            }
        }
        video.mirror = isMirrorSwitchOn
        setting.video = video
        VCSyncGetService.setViewDeviceSetting(setting)
    }

    fun isCalendarNotificationEnabled(): Boolean {
        return SharedPrefsHolder.prefs().getBoolean(SP_KEY_CALENDAR_NOTIFICATION, false)
    }

    fun isPlayChimesEnabled(): Boolean {
        return SharedPrefsHolder.prefs().getBoolean(SP_KEY_PLAY_CHIMES, false)
    }

    /**
     * Writes the same key that isCalendarNotificationEnabled reads.
     */
    fun setCalendarNotification(isNotification: Boolean) {
        SharedPrefsHolder.prefs().putBoolean(SP_KEY_CALENDAR_NOTIFICATION, isNotification)
    }

    /**
     * Writes the same key that isPlayChimesEnabled reads.
     */
    fun setPlayChimes(isPlayChimes: Boolean) {
        SharedPrefsHolder.prefs().putBoolean(SP_KEY_PLAY_CHIMES, isPlayChimes)
    }
}
