/*
 * Most getters return fixed values or null. The real logic is a per-meeting queue of waiting tasks
 * in pendingTasks. deferUntilReady runs a task at once if the current meeting state has that id;
 * otherwise it queues the task under that id. onVideoChatsUpdated runs and drops the tasks of each
 * listed meeting, and release fails and drops all the rest. The map is touched only inside
 * synchronized blocks, and the callbacks run after the lock is released, on the calling thread.
 */
package meeting.events

import calendar.CalendarHelper
import chatbridge.ChatBridge
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.vc.apm.ApmTracker
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.manager.MeetingSettingsManager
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
import livestream.LiveStreamManager
import meetingstate.MeetingStateStore
import participants.ParticipantBoard
import permission.PermissionChecker
import privacy.PrivacyController
import recording.RecordingService
import screenshare.ScreenShareHelper
import tracking.TrackingService

/**
 * The video chat services of one signed-in user, made by the user's service scope. It builds the
 * in-meeting modules (its MVP module) and keeps the tasks that wait for a meeting: a task runs at
 * once when its meeting is the current one, when its meeting comes in the user's video chats, or
 * fails when the component is released. The services that this build has no part for are null.
 */
class VideoChatComponentImpl(private val userSession: UserSession, private val rustClient: UserRustClient) : VideoChatComponent {
    private val mvpModule = MvpModule()
    /**
     * The object overrides nothing, so each of its calls runs the interface's own default.
     */
    private val pushEngine = object : PushEngine {}
    private val settingsServiceManager = object : IVCSettingsServiceManager {
        // Every call returns the default meeting settings manager, the same for every user.
        override fun getMeetingConfigSettingService() = MeetingSettingsManager.getDefault()
    }
    /**
     * The map is keyed by meeting id and guarded by synchronizing on itself. Its insertion order
     * makes release fail the meetings' tasks in the order their first task was queued.
     */
    private val pendingTasks = LinkedHashMap<String, MutableList<VideoChatComponent.PendingTask>>()

    override fun getUserId(): String = userSession.userId

    override fun deferUntilReady(meetingId: String, task: VideoChatComponent.PendingTask) {
        // This is the fast path: when the current meeting already matches, the task succeeds here
        // on the caller's thread and is never queued.
        if (MeetingStateStore.currentState?.meetingId == meetingId) {
            task.onSuccess()
            return
        }
        // getOrPut creates a meeting's list on its first task. The same task queued twice is
        // stored twice and runs twice.
        synchronized(pendingTasks) { pendingTasks.getOrPut(meetingId) { mutableListOf() }.add(task) }
    }

    override fun onVideoChatsUpdated(videoChats: List<VideoChat>) {
        // For example, with pending tasks {A: [t1, t2], B: [t3]}, an update listing A and C
        // removes A's list, mapNotNull skips C, and t1 and t2 run. B keeps t3 for a later update
        // or for release.
        val ready = synchronized(pendingTasks) { videoChats.mapNotNull { pendingTasks.remove(it.id) }.flatten() }
        // The tasks run after the lock is released, so a task that queues more work does not run
        // while holding it.
        ready.forEach { it.onSuccess() }
    }

    override fun release(tag: String) {
        // The tag does not pick which tasks fail. Every pending task of every meeting fails, and
        // the map is emptied before any callback runs.
        val failed = synchronized(pendingTasks) { pendingTasks.values.flatten().also { pendingTasks.clear() } }
        failed.forEach { it.onFailed() }
    }

    override fun onCreate() {}

    override fun getMvpModule(): MvpModule = mvpModule
    override fun getSettingsServiceManager(): IVCSettingsServiceManager = settingsServiceManager
    override fun getRustClient(): UserRustClient = rustClient
    override fun getPushEngine(): PushEngine = pushEngine
    override fun getUserSession(): UserSession = userSession
    /**
     * The session token is the user session's session string.
     */
    override fun getSessionToken(): String = userSession.session
    override fun getTenantId(): String = userSession.tenantId
    /**
     * These return process-wide singletons rather than objects owned by this user's component.
     */
    override fun getUserComponent(): UserComponent = UserComponent.getInstance()
    override fun getFeatureGating(): FeatureGating = FeatureGating.getInstance()
    /**
     * The build flags are fixed: RTC is on, and this is not an internal build, a big-B user or a
     * preview.
     */
    override fun isRtcEnabled(): Boolean = true
    override fun isInternalBuild(): Boolean = false
    override fun isBigBUser(): Boolean = false
    override fun isPreviewing(): Boolean = false

    /**
     * From here on each service returns null, so callers must handle a null result for every one
     * of them.
     */
    override fun getVideoChatService(): VideoChatService? = null
    override fun getVideoChatManager(): VideoChatManager? = null
    override fun getCalendarHelper(): CalendarHelper? = null
    override fun getAudioModule(): AudioModule? = null
    override fun getHostShareScreenModule(): HostShareScreenModule? = null
    override fun getPreviewModule(): PreviewModule? = null
    override fun getPushService(): PushService? = null
    override fun getChatBridge(): ChatBridge? = null
    override fun getStorageManager(): StorageManager? = null
    override fun getRecordingService(): RecordingService? = null
    override fun getTrackingService(): TrackingService? = null
    override fun getPrivacyController(): PrivacyController? = null
    override fun getScreenShareHelper(): ScreenShareHelper? = null
    override fun getUserInfoService(): IUserInfoService? = null
    override fun getUserInfoManager(): UserInfoManager? = null
    override fun getUserSettings(): UserSettings? = null
    override fun getParticipantBoard(): ParticipantBoard? = null
    override fun getMicVolumeService(): IVCMicVolumeService? = null
    override fun getLiveStreamManager(): LiveStreamManager? = null
    override fun getNfdScanConfigService(): IVCNfdScanConfigService? = null
    override fun getSuggestionListSettings(): IVCSuggestionListSettings? = null
    override fun getNearByLarksSettings(): IVCNearByLarksSettings? = null
    override fun getPermissionChecker(): PermissionChecker? = null
    override fun getApmTracker(): ApmTracker? = null
    override fun getAIOnBoardingSettings(): IVCMyAIOnBoardingConfigSettings? = null
    override fun getGrootService(): IVCGrootService? = null
    override fun getCustomRingtoneManager(): CustomRingtoneManager? = null
    override fun getCustomRingtoneService(): CustomRingtoneService? = null
}
