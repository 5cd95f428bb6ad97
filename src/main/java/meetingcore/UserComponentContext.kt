package meetingcore

import com.ss.android.vc.entity.LanguageType

import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * The user-scoped context that a meeting's requests run in: the user's video chat configuration,
 * read from the app's settings sync.
 */
interface UserComponentContext {
    /** Whom the meeting's requests are sent for: the signed-in user's id. */
    fun getRequestContext(): String?

    /** The video chat configuration of the settings sync; its value is null when the sync has none. */
    @AppConfig(key = "vc_video_chat_config")
    class VideoChatConfig {
        var largeMeetingShareNoticeThreshold: Int? = null
        private var meetingSupportInterpretationLanguage: List<LanguageType>? = null

        /** The languages that meetings interpret between. */
        fun getMeetingSupportInterpretationLanguage(): List<LanguageType>? = meetingSupportInterpretationLanguage

        class Value {
            fun value(): VideoChatConfig? = SettingManager.getInstance().get(VideoChatConfig::class.java)
        }
    }

    fun getVideoChatConfig(): VideoChatConfig.Value = VideoChatConfig.Value()
}
