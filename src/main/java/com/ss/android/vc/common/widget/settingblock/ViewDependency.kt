/*
 * Declares what a setting block needs from its host: meeting permission and feature-state flags,
 * the meeting id, the activity, event tracking, a few setters, and register/remove methods for
 * setting, status, breakoutroom, host-control, subtitle and host-state listeners. It extends
 * MvpView. The listener methods come in six add/remove pairs, so each registration should be
 * undone with its matching remove. Of the shown blocks, the webinar audience block reads
 * meetingId, isChatEnabled, isSendMessageChecked, isSendReactionEnabled, isAttendeeRestricted and
 * eventRepo. It calls addSettingListener when bound and removeSettingListener in destroy.
 */
package com.ss.android.vc.common.widget.settingblock

import android.app.Activity
import android.widget.CompoundButton

import control.ControlEventHolder

import com.ss.android.vc.entity.FeatureStatus
import com.ss.android.vc.entity.VCManageCapability
import com.ss.android.vc.entity.subtitle.VideoChatSubtitleSetting
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.mvpBase.MvpView
import com.ss.android.vc.statistics.event.EventRepo

import hostcontrol.HostControl

import record.RecordView

import meetingstate.SharingController

import notice.NoticeListener

interface ViewDependency : MvpView {
    val isScreenShareAllowed: Boolean

    /**
     * The audience block registers itself here when bound. Its switches then follow the audience
     * values passed to onMessagePermissionUpdate and onReactionPermissionUpdate.
     */
    fun addSettingListener(listener: NoticeListener)

    fun removeSettingListener(listener: NoticeListener)

    fun addStatusListener(listener: RecordView.RecordRequestListener)

    fun addBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomStateListener)

    val isPermissionEditable: Boolean

    val isAudioEnabled: Boolean

    val isHostAllowed: Boolean

    fun addHostControlListener(listener: HostControl.IHostControlListener)

    val isCoHostAllowed: Boolean

    fun refreshPermissions()

    val isBreakoutAllowed: Boolean

    val breakoutRoomInfo: VCBreakoutRoomInfo?

    val isSharingAllowed: Boolean

    val isAnnotationAllowed: Boolean

    val isSubtitleAllowed: Boolean

    fun removeHostControlListener(listener: HostControl.IHostControlListener)

    val isCameraAllowed: Boolean

    val isInterpreterAllowed: Boolean

    val isWhiteboardAllowed: Boolean

    val screenShareFeatureStatus: FeatureStatus

    val liveFeatureStatus: FeatureStatus?

    fun setHostCanEdit(hostCanEdit: Boolean)

    /**
     * The audience block shows its send-message switch when this flag or the chat permission
     * feature gate is true.
     */
    val isChatEnabled: Boolean

    val isLiveStreamAllowed: Boolean

    val isRecordingAllowed: Boolean

    fun getCheckedChangeListener(): CompoundButton.OnCheckedChangeListener?

    val isAttendeeRestricted: Boolean

    fun removeStatusListener(listener: RecordView.RecordRequestListener)

    fun setLiveEnabled(isOn: Boolean)

    val activity: Activity

    /**
     * Nullable; callers skip switch tracking when it is null.
     */
    val eventRepo: EventRepo?

    val meetingId: String?

    val chatFeatureStatus: FeatureStatus?

    val isSendReactionEnabled: Boolean

    val isRaiseHandAllowed: Boolean

    val subtitlePermission: VideoChatSubtitleSetting.SubtitlePermission?

    fun addSubtitleListener(listener: SharingController.Listener)

    val permissionMode: String?

    val isAnnotateEnabled: Boolean

    val manageCapability: VCManageCapability

    fun removeSubtitleListener(listener: SharingController.Listener)

    val isPollAllowed: Boolean

    val isMicrophoneAllowed: Boolean

    fun addHostStateListener(listener: ControlEventHolder.ControlEventListener)

    val isUnmuteAllowed: Boolean

    val recordFeatureStatus: FeatureStatus?

    val isMuteAllowed: Boolean

    val isLobbyAllowed: Boolean

    fun setPermissionMode(permissionMode: String)

    fun removeBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomStateListener)

    /**
     * The audience block compares this with its chat switch and sends no request when they already
     * match. It is also the value the switch returns to when a request fails.
     */
    val isSendMessageChecked: Boolean

    fun runAfterSync(onSuccess: () -> Unit)

    fun removeHostStateListener(listener: ControlEventHolder.ControlEventListener)

    fun setHostCanCreate(hostCanCreate: Boolean)
}
