package permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.utils.ParticipantUtil
import meeting.events.MeetingSession
import meetingstatus.MeetingStatus

/**
 * The self participant's permissions in one meeting, read from the meeting as it is now:
 * permissions hold in meetings (not in 1:1 calls), the self may be a co-host, and may share unless
 * the meeting is in secure mode and the self does not manage it.
 */
class MeetingPermissions(private val session: MeetingSession) : PermissionControl {
    override fun isEnabled(): Boolean = session.meetingType == VideoChat.Type.MEET

    override fun isCoHost(): Boolean = session.meetingStore.meetingInfo.self?.isCoHost == true

    override fun isAvailable(): Boolean = session.videoChat.videoChatSettings.isWebinar

    override fun isActive(): Boolean = isAvailable() && session.meetingStatus == MeetingStatus.ONTHECALL

    /** In a meeting in secure mode only those who manage it share. */
    override fun hasPermission(): Boolean = isEnabled() && (ParticipantUtil.canManageMeeting(session) || !session.meetingStore.meetingSettings.isSecureMode)

    override val isPermissionChecked: Boolean
        get() = ContextCompat.checkSelfPermission(VcDependency.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** The self's microphone is on. */
    override fun isMicEnabled(): Boolean = session.meetingStore.meetingInfo.self?.participantSettings?.isMicrophoneMuted == false

    /** The self's camera is on. */
    override fun isCameraEnabled(): Boolean = session.meetingStore.meetingInfo.self?.participantSettings?.isCameraMuted == false
}
