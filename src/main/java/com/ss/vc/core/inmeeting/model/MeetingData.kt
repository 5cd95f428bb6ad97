package com.ss.vc.core.inmeeting.model

import callback.ResultCallback
import com.ss.android.vc.entity.AdminSettings
import com.ss.android.vc.entity.CalendarInfo
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.model.LobbyData
import meetingstate.CallMeStateHolder
import meetingstate.MeetingInfo
import meetingstate.SharingController

/**
 * The data that the server keeps of a meeting in progress: who is in it and who waits, what is
 * shared, its audio, its notice, its calendar event and its tenant's settings.
 */
interface MeetingData {
    interface AdminSettingsModel {
        fun fetchAdminSettings(callback: ResultCallback<AdminSettings>)
    }

    fun getVideoChat(): VideoChat

    fun getMeetingInfo(): MeetingInfo

    fun getLobbyData(): LobbyData?

    fun getSharingController(): SharingController

    fun getInMeetingInfo(): VideoChatInMeetingInfo = getSharingController().getInMeetingInfo()

    /** What is shared in the meeting and its interpreters, as the sharing controller keeps them. */
    fun getInMeetingState(): SharingController = getSharingController()

    fun getAdminSettingsModel(): AdminSettingsModel?

    fun getCallMeState(): CallMeStateHolder?

    fun getNotice(): VCNotice?

    fun setNotice(notice: VCNotice?)

    fun getCalendarInfo(): CalendarInfo?
}
