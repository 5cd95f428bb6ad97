package com.ss.android.vc.meeting.utils;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;

import java.util.List;

import meeting.events.MeetingSession;

/**
 * Rules about participants: who may manage a meeting, invite to it or use its whiteboard.
 */
public class ParticipantUtil {
    private ParticipantUtil() {
    }

    /**
     * The host and the co-hosts manage a meeting.
     */
    public static boolean canManageMeeting(MeetingSession session) {
        Participant self = session.getMeetingStore().getMeetingInfo().getSelf();
        return self != null && self.isHostOrCoHost();
    }

    /**
     * In secure mode only those who manage the meeting invite; otherwise everyone may.
     */
    public static boolean canInviteMembers(MeetingSession session) {
        return canManageMeeting(session) || !session.getMeetingStore().getMeetingSettings().isSecureMode();
    }

    /**
     * The whiteboard is a meeting feature; a 1:1 call has none.
     */
    public static boolean canUseWhiteboard(MeetingSession session) {
        return session.getMeetingType() == VideoChat.Type.MEET;
    }

    public static boolean containsUser(ByteviewUser user, List<Participant> participants) {
        if (user == null || participants == null) return false;
        for (Participant participant : participants) {
            if (user.equals(participant.getUser())) return true;
        }
        return false;
    }
}
