/*
 * Declares only the nested listener, which mixes queries about the current meeting, weak-network
 * listener registration and notifications about speakers, streams, the RTC join id and the ICE
 * state.
 */
package speakermode

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantInfo
import com.ss.android.vc.irtc.VcByteStream
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import meetingstate.MeetingInfo

/**
 * Callbacks of the meeting's state for a view mode: its speakers, streams, sharing and network;
 * its listener is the presenter of a view mode.
 */
interface MeetingStateCallbacks {
    interface MeetingStateListener {
        fun isInMeeting(): Boolean
        fun isSharing(): Boolean
        fun isScreenSharing(): Boolean
        fun isScreenReceiving(): Boolean
        fun isScreenReceiveEnabled(): Boolean
        /**
         * isSketchOn and isCameraOn return a nullable Boolean, so callers must handle null
         * separately from true and false.
         */
        fun isSketchOn(): Boolean?
        fun isCameraOn(): Boolean?
        fun isActiveSpeaker(): Boolean
        fun isRollCallParticipant(participant: Participant?): Boolean
        fun getSpeakerUser(): ByteviewUser?
        fun getSpeakerName(): String?
        fun getSpeakerCount(): Int?
        fun getPinnedParticipant(): Participant?
        fun getActiveSpeaker(): Participant?
        fun getCurrentSpeaker(): Participant?
        fun getRtcStreamInfo(participant: Participant?): ParticipantInfo?
        fun getNetworkQuality(rtcJoinId: String?): WeakNetworkStrategy.NetworkQualityInfo?
        fun setNetworkQuality(nq: WeakNetworkStrategy.NetworkQualityInfo?)
        /**
         * Weak-network listeners have a matching remove method, but meeting-info listeners added
         * here have no remove method in this interface.
         */
        fun addWeakNetworkListener(listener: WeakNetworkListener?)
        fun removeWeakNetworkListener(listener: WeakNetworkListener?)
        fun addMeetingInfoListener(listener: MeetingInfo.Listener)
        /**
         * The speaker's name is non-null while the participant may be null, so a name can arrive
         * without a resolved participant.
         */
        fun onSpeakerChanged(name: String, p: Participant?)
        /**
         * The first remote frame reports its width and height in the same call, together with the
         * join id it belongs to, which may be null.
         */
        fun onFirstRemoteVideoFrame(rtcJoinId: String?, width: Int, height: Int)
        fun onByteStreamAdded(stream: VcByteStream?)
        fun onByteStreamRemoved(stream: VcByteStream?)
        fun onRtcJoinIdUpdated(rtcJoinId: String?)
        fun onIceConnectionChanged(iceDisconnected: Boolean)
        fun clearSpeaker()
    }
}
