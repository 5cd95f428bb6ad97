package vc.rtc.service

import com.ss.android.vc.irtc.RtcAudioVolumeInfo
import com.ss.android.vc.meeting.module.connection.connectstate.ConnectStateControlImpl
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProviderImpl
import com.ss.vc.base.platform.impl.Logger2
import meetingstate.MeetingStateStore
import rtcapi.RtcEventListener

/**
 * The app's listener of the RTC engine's channel events: hands them to the current meeting, its RTC
 * handle first, then the RTC listeners of its modules; the users' volumes go to the meeting's
 * active speaker calculator, their network quality to its connect state control. Events of another
 * channel than the current meeting's are only logged.
 */
object RtcEventListenerImpl : RtcEventListener {
    private const val TAG = "RtcEventListenerImpl"

    private fun meetingOf(channelId: String?) = MeetingStateStore.currentState?.takeIf { it.meetingId == channelId }

    override fun onJoinChannelSuccess(channelId: String?, uid: String?) {
        Logger2.i(TAG, "[onJoinChannelSuccess]", "channel=$channelId uid=$uid")
        val meeting = meetingOf(channelId) ?: return
        meeting.byteRtc.onJoined(true)
        (meeting.meetingStateProvider as MeetingStateProviderImpl).getRtcListeners().forEach { it.onJoinChannelSuccess(channelId) }
    }

    override fun onLeaveChannel(channelId: String?) {
        Logger2.i(TAG, "[onLeaveChannel]", "channel=$channelId")
        val meeting = meetingOf(channelId) ?: return
        meeting.byteRtc.onJoined(false)
        (meeting.meetingStateProvider as MeetingStateProviderImpl).getRtcListeners().forEach { it.onLeaveChannel(channelId) }
    }

    override fun onAudioVolumeIndication(uids: Array<String>, volumes: IntArray) {
        val meeting = MeetingStateStore.currentState ?: return
        meeting.meetingStateProvider.activeSpeakerCalculator.onAudioVolumeIndication(uids.indices.map { RtcAudioVolumeInfo(uids[it], volumes[it]) })
    }

    override fun onNetworkQuality(uid: String, quality: Int) {
        val meeting = MeetingStateStore.currentState ?: return
        (meeting.rootControl.connectStateControl as? ConnectStateControlImpl)?.onNetworkQuality(uid, quality)
    }
}
