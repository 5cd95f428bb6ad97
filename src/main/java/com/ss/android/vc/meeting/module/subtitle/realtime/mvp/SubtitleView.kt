/*
 * Defines a second subtitle contract centred on settings, languages and status. SubtitleView
 * exposes queries and commands. The nested SubtitlePresenter declares the callbacks a view
 * implementation receives through bindModelDelegate. Three presenter methods have empty default
 * bodies, so implementers may leave them out, and calls to them then do nothing.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import android.app.Activity
import android.content.Context
import android.view.View
import callback.HandsUpCallback
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.entity.SubtitleLanguage
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.subtitle.GetSubtitleSettingEntity
import com.ss.android.vc.entity.subtitle.VideoChatSubtitleSetting
import com.ss.android.vc.lark.setting.VideoChatSetting
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.subtitle.spokenlanguage.userlanguage.SubtitleUserSpokenLangVM
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface SubtitleView : MvpBaseView {

    /**
     * Extends MvpListener. Among the methods declared here, only the three with bodies are
     * optional, and every other one must be overridden by a concrete implementation.
     */
    interface SubtitlePresenter : MvpListener {

        fun updateQuotaItem(itemView: View?, isSuitQuota: Boolean)

        fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?)

        fun onParticipantsNameChanged() {}

        fun onTransform(src: Int, dst: Int, event: Int)

        fun hideSubtitleLoading() {}

        fun isSubtitleLocked(): Boolean

        fun onSubtitleEnabled()

        fun refreshParticipantList()

        fun clearSubtitleHistory()

        fun onSubtitleSettingLoaded(subtitleSettingEntity: GetSubtitleSettingEntity)

        fun isTranslationOn(): Boolean

        fun setMaskerVisible(showMasker: Boolean)

        /**
         * By default nothing runs, so onSuccess is never invoked unless an implementation
         * overrides this method.
         */
        fun requestSubtitleAccess(activity: Activity, onSuccess: () -> Unit, isForceRemote: Boolean) {}

        fun onSubtitleShowChanged(isOn: Boolean, isFromMeetingInfoUpdate: Boolean)

        fun getVideoChat(): VideoChat

        /**
         * Accepts null status data, whereas SubtitleView.updateSubtitleStatus requires non-null
         * data, so code passing one to the other must check for null first.
         */
        fun onSubtitleStatusChanged(subtitleStatusData: InMeetingData.SubtitleStatusData?)

        fun dismissSubtitleDialog()

        fun setSubtitleVisibility(isShow: Boolean)

        /**
         * Subtitle data may arrive as null, and implementations must tolerate that.
         */
        fun onSubtitleDataReceived(subtitleData: MeetingSubtitleData?)

        fun onSubtitleEnded()

        fun setSubtitleBarVisible(isShow: Boolean)

        fun showSubtitleSettingDialog()

        fun showTrialRemaining(remainTrialSecs: Long)

        fun onSubtitleLanguageChanged(subtitleLang: String?, spokenLang: String?, isFromMeetingInfoUpdate: Boolean)

        fun scrollToLatestSubtitle()
    }

    fun clearSubtitles()

    fun refreshSubtitleSetting()

    fun isTranslationEnabled(): Boolean

    /**
     * fromAI defaults to false. Kotlin forbids overrides from redeclaring a default, so every
     * implementation receives false when a caller omits the argument.
     */
    fun doChangeSubtitleOnOff(isOn: Boolean, fromAI: Boolean = false)

    fun getHostUser(): ByteviewUser

    fun getCurrentLanguage(): SubtitleLanguage

    fun getSubtitleSettingEntity(): GetSubtitleSettingEntity?

    fun fetchSubtitleSetting(callback: HandsUpCallback<GetSubtitleSettingEntity>, isForceRemote: Boolean)

    fun isSubtitleSupported(): Boolean

    fun getVideoChatSetting(): VideoChatSetting

    fun isSubtitleFeatureEnabled(): Boolean

    fun ensureSubtitleEnabled(onSuccess: () -> Unit)

    fun getSubtitlePermission(): VideoChatSubtitleSetting.SubtitlePermission

    fun updateSubtitleSetting(videoChatSetting: VideoChatSubtitleSetting)

    fun addSpokenLanguageItem(item: SubtitleUserSpokenLangVM)

    fun setSubtitleRecording(recording: Boolean)

    fun isCaptionSupported(): Boolean

    fun getSelectedLanguages(): Set<String>

    fun setMeetingLanguage(meetingLang: SubtitleLanguage)

    fun getSupportedLanguages(): MutableList<SubtitleLanguage>

    fun isSpokenLanguageSet(): Boolean

    fun getLanguageNameMap(): Map<String, String>

    fun isSubtitleEditable(): Boolean

    /**
     * Requires non-null status data, unlike the presenter's nullable onSubtitleStatusChanged.
     */
    fun updateSubtitleStatus(subtitleStatusData: InMeetingData.SubtitleStatusData)

    fun getSubtitleStatus(): InMeetingData.SubtitleStatusData.Status

    fun isSubtitleAvailable(): Boolean

    /**
     * Follows the same default rule as doChangeSubtitleOnOff: fromAI is false unless the caller
     * passes it.
     */
    fun showSubtitleHistory(fromAI: Boolean = false)

    /**
     * Receives both the previous and the new language together with an id, so an implementation
     * can compare them.
     */
    fun onLanguageChanged(uniqueId: String, lastLang: SubtitleLanguage, curLang: SubtitleLanguage)

    fun isSubtitleLoading(): Boolean

    fun setSubtitleVisible(isShow: Boolean)

    fun isSubtitleDisplayed(): Boolean

    fun onSubtitleStopped()

    fun attachSubtitleView(itemView: View)

    /**
     * Links the view to a SubtitlePresenter. Until this is called, the view has no presenter
     * reference from this contract.
     */
    fun bindModelDelegate(modelDelegate: SubtitlePresenter)

    fun updateParticipantLanguage(uuid: String, language: SubtitleLanguage, participantList: MutableList<ByteviewUser>)

    fun isSubtitleEnabled(): Boolean

    fun isSpeakerIdentified(): Boolean

    fun getSubtitleInfo(): VideoChatSubtitleSetting.SubtitleInfo

    fun isSubtitleReady(): Boolean

    fun isSubtitleRunning(): Boolean

    fun isSubtitleStarted(): Boolean

    fun openSubtitleSettingsPage(context: Context, functionScene: String)

    fun resetSubtitle()
}
