/*
 * Defines the user-level container for video chat, handing out services, modules, settings and
 * session data, plus hooks for creation, release and video chat updates. Almost every getter is
 * nullable, so callers must handle a service that is not available; getRustClient and
 * getPushEngine are the non-null exceptions. Through UserIdProvider it also supplies getUserId.
 * Meeting-scoped work is queued with deferUntilReady as a PendingTask keyed by meeting ID.
 */
package meeting.events

import calendar.CalendarHelper
import chatbridge.ChatBridge
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.vc.apm.ApmTracker
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.audio.AudioModule
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenModule
import com.ss.android.vc.meeting.module.mvptemp.MvpModule
import com.ss.android.vc.meeting.module.preview.PreviewModule
import com.ss.android.vc.module.customringtone.CustomRingtoneManager
import com.ss.android.vc.module.customringtone.CustomRingtoneService
import com.ss.android.vc.net.push.base.PushEngine
import com.ss.android.vc.net.service.IUserInfoService
import com.ss.android.vc.net.service.IVCGrootService
import com.ss.android.vc.net.service.IVCMicVolumeService
import com.ss.android.vc.net.service.IVCMyAIOnBoardingConfigSettings
import com.ss.android.vc.net.service.IVCNearByLarksSettings
import com.ss.android.vc.net.service.IVCNfdScanConfigService
import com.ss.android.vc.net.service.IVCSuggestionListSettings
import com.ss.android.vc.net.service.crosstenant.IVCSettingsServiceManager
import com.ss.android.vc.service.impl.VideoChatManager
import com.ss.android.vc.service.impl.VideoChatService
import com.ss.android.vc.service.push.PushService
import com.ss.android.vc.usercomponent.StorageManager
import com.ss.android.vc.usercomponent.UserComponent
import com.ss.android.vc.usercomponent.UserInfoManager
import com.ss.android.vc.usercomponent.UserSettings
import component.BaseComponent
import livestream.LiveStreamManager
import participants.ParticipantBoard
import permission.PermissionChecker
import privacy.PrivacyController
import recording.RecordingService
import screenshare.ScreenShareHelper
import tracking.TrackingService

/**
 * 为VideoChat服务，全局的user级别的服务和对象的容器组件.
 */
interface VideoChatComponent : BaseComponent, UserIdProvider {

    /**
     * 登记会议相关的待执行任务
     */
    fun deferUntilReady(meetingId: String, task: PendingTask)

    /**
     * As a data class its equality compares both lambdas, and lambdas compare by reference, so two
     * tasks built from separate lambda literals are never equal even with identical bodies.
     */
    data class PendingTask(val onSuccess: () -> Unit, val onFailed: () -> Unit)

    /**
     * Nullable, so callers must check for null before use.
     */
    fun getVideoChatService(): VideoChatService?

    fun getVideoChatManager(): VideoChatManager?

    fun getCalendarHelper(): CalendarHelper?

    fun getAudioModule(): AudioModule?

    fun getMvpModule(): MvpModule?

    fun getHostShareScreenModule(): HostShareScreenModule?

    fun getPreviewModule(): PreviewModule?

    fun getPushService(): PushService?

    fun getChatBridge(): ChatBridge?

    fun getStorageManager(): StorageManager?

    fun getSessionToken(): String?

    fun getRecordingService(): RecordingService?

    fun getTrackingService(): TrackingService?

    fun getPrivacyController(): PrivacyController?

    fun getScreenShareHelper(): ScreenShareHelper?

    fun isInternalBuild(): Boolean

    /**
     * Nullable like the other service getters, so check for null before use.
     */
    fun getUserInfoService(): IUserInfoService?

    fun getFeatureGating(): FeatureGating?

    fun getUserInfoManager(): UserInfoManager?

    fun getUserSettings(): UserSettings?

    fun getSettingsServiceManager(): IVCSettingsServiceManager?

    fun getRustClient(): UserRustClient

    /**
     * Non-null, unlike most getters here, so callers may use the result directly.
     */
    fun getPushEngine(): PushEngine

    fun getParticipantBoard(): ParticipantBoard?

    fun getMicVolumeService(): IVCMicVolumeService?

    fun getLiveStreamManager(): LiveStreamManager?

    fun getNfdScanConfigService(): IVCNfdScanConfigService?

    fun getSuggestionListSettings(): IVCSuggestionListSettings?

    fun getNearByLarksSettings(): IVCNearByLarksSettings?

    fun getPermissionChecker(): PermissionChecker?

    fun getUserSession(): UserSession?

    fun getApmTracker(): ApmTracker?

    fun getAIOnBoardingSettings(): IVCMyAIOnBoardingConfigSettings?

    fun getUserComponent(): UserComponent?

    fun isBigBUser(): Boolean

    /**
     * Returns a plain Boolean with no nullable form, so callers need no null handling.
     */
    fun isRtcEnabled(): Boolean

    fun getGrootService(): IVCGrootService?

    fun getCustomRingtoneManager(): CustomRingtoneManager?

    fun getCustomRingtoneService(): CustomRingtoneService?

    fun getTenantId(): String?

    fun isPreviewing(): Boolean

    /**
     * Takes a tag string that is passed in by the caller on each release call.
     */
    fun release(tag: String)

    fun onCreate()

    /**
     * Receives the full list of video chats in one call; an empty list is a valid input.
     */
    fun onVideoChatsUpdated(videoChats: List<VideoChat>)
}
