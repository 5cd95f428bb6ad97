package com.ss.android.vc.meeting.utils;

import android.util.Pair;

import androidx.lifecycle.Lifecycle;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantInfo;
import com.ss.android.vc.entity.ParticipantType;
import com.ss.android.vc.entity.VideoChat;

import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider;

import java.util.List;

import ht6.HandsUpCallback;
import meeting.events.MeetingSession;
import meeting.events.VideoChatComponent;
import meetingstate.MeetingInfo;
import meetingstate.MeetingStateStore;
import meetingcore.UserComponentContext;

/**
 * Rules about participants: who may manage a meeting, invite to it or use its whiteboard, who they
 * are and the names the meeting shows for them.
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

    public static boolean isSameParticipant(Participant first, Participant second) {
        if (first == null || second == null) return first == second;
        return first.getUser().equals(second.getUser());
    }

    public static Participant findParticipant(MeetingSession session, ByteviewUser user) {
        if (session == null || user == null) return null;
        return session.getMeetingStore().getMeetingInfo().findParticipant(user);
    }

    /**
     * The shown name of the participant speaking under an RTC join id, or null for none in the
     * meeting.
     */
    public static String getSpeakerDisplayName(String rtcJoinId, MeetingSession session) {
        if (session == null) return null;
        Participant speaker = session.getMeetingStore().getMeetingInfo().getParticipantByJoinId(rtcJoinId);
        ParticipantInfo info = session.getMeetingStore().getMeetingInfo().getParticipantInfo(speaker);
        return info == null ? null : info.getName();
    }

    /**
     * The shown name of who speaks now, or null while nobody does.
     */
    public static String getSpeakerName(MeetingSession session) {
        String speaker = session.getMeetingStateProvider().getActiveSpeakerCalculator().getActiveSpeaker();
        return speaker == null ? null : getSpeakerDisplayName(speaker, session);
    }

    /**
     * Tells the callback the shown name of the current meeting's participant with this user and
     * device, or that none is in it.
     */
    public static void getParticipantNameById(VideoChatComponent component, Lifecycle lifecycle, String userId,
                                              String deviceId, ParticipantType userType, Permission callback) {
        MeetingSession session = MeetingStateStore.INSTANCE.getCurrentState();
        MeetingInfo meetingInfo = session == null ? null : session.getMeetingStore().getMeetingInfo();
        ParticipantInfo info = meetingInfo == null ? null
                : meetingInfo.getParticipantInfo(meetingInfo.findParticipant(new ByteviewUser(userId, deviceId, userType)));
        if (info != null) {
            callback.onNameResolved(info.getName());
        } else {
            callback.onFailed();
        }
    }

    /**
     * Tells the callback the participant's name: the meeting's cached name of it, else the name
     * already known, else its user id. Nothing is told for no participant.
     */
    public static void fetchParticipantName(UserComponentContext context, String meetingId, Participant participant,
                                            String knownName, ParticipantInfo cacheUser,
                                            HandsUpCallback<Pair<Participant, String>> callback) {
        if (participant == null || callback == null) return;
        String name = cacheUser != null ? cacheUser.getName() : knownName;
        callback.onSuccess(new Pair<>(participant, name != null ? name : participant.getUser().getUserId()));
    }

    /** Those who joined the meeting and are in it now. */
    public static List<Participant> getOnlineParticipants(List<Participant> participants) {
        return participants == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(participants);
    }

    public static Participant getLocalParticipant(MeetingStateProvider meetingService) {
        return meetingService == null ? null : meetingService.getSelf();
    }

    /** The key of the self participant's video stream: its user and device. */
    public static String getLocalStreamKey(MeetingStateProvider meetingService) {
        ByteviewUser user = meetingService == null ? null : meetingService.getSelfUser();
        return user == null ? null : user.getUserId() + "_" + user.getDeviceId();
    }

    public static boolean isSelf(Participant participant) {
        MeetingSession session = meetingstate.MeetingStateStore.INSTANCE.getCurrentState();
        return participant != null && session != null && participant == session.getMeetingStore().getMeetingInfo().getSelf();
    }

    /**
     * Sorts the participants in place: the current user first, then the host and co-hosts, then
     * the others by the time they joined.
     */
    public static void sortParticipants(List<Participant> participants, MeetingSession session, String currentUserId) {
        if (participants == null || session == null) return;
        java.util.Collections.sort(participants, (a, b) -> {
            boolean aSelf = a.getUser() != null && a.getUser().getUserId() != null && a.getUser().getUserId().equals(currentUserId);
            boolean bSelf = b.getUser() != null && b.getUser().getUserId() != null && b.getUser().getUserId().equals(currentUserId);
            if (aSelf != bSelf) return aSelf ? -1 : 1;
            if (a.isHostOrCoHost() != b.isHostOrCoHost()) return a.isHostOrCoHost() ? -1 : 1;
            return Long.compare(a.getJoinTime(), b.getJoinTime());
        });
    }

    /** A person in the meeting on the app, not a room or a phone. */
    public static boolean isSingleUser(Participant participant) {
        return participant != null && participant.getUser() != null
                && participant.getUser().getParticipantType() == ParticipantType.LARK_USER;
    }

    public static boolean isValidParticipant(Participant participant) {
        return participant != null && participant.getUser() != null && participant.getUser().getUserId() != null;
    }

    /** Whether the self user created (owns) the meeting of the id. */
    public static boolean isCreator(String meetingId) {
        MeetingSession session = meetingstate.MeetingStateStore.INSTANCE.getCurrentState();
        if (session == null || !session.getMeetingId().equals(meetingId)) return false;
        ByteviewUser owner = session.getVideoChat().getMeetingOwner();
        Participant self = session.getMeetingStore().getMeetingInfo().getSelf();
        return owner != null && self != null && owner.getUserId().equals(self.getUser().getUserId());
    }

    /** Whether the self user hosts the meeting of the id. */
    public static boolean isHost(String meetingId) {
        MeetingSession session = meetingstate.MeetingStateStore.INSTANCE.getCurrentState();
        return session != null && session.getMeetingId().equals(meetingId) && canManageMeeting(session);
    }
}
