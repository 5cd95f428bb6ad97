/*
 * Answers role and mode questions about one meeting by reading a MeetingSession: its meeting type,
 * the participant list and settings in its meeting store, and its video chat settings. Nothing is
 * cached, so each call reflects the session's current state. Only getHostParticipant and
 * isNoHostSupported check each link of the chain they read; the other readers dereference it
 * directly.
 */
package com.ss.android.vc.meeting.module.mvptemp;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.meeting.utils.ParticipantUtil;

import java.util.List;

import meeting.events.MeetingSession;

import meetingstate.MeetingInfo;

public class MeetingRoleHelper {

    private final MeetingSession meetingContext;

    public MeetingRoleHelper(MeetingSession meetingContext) {
        this.meetingContext = meetingContext;
    }

    // Returns the host; if there is none, the co-host who joined earliest.
    public Participant getHostParticipant() {
        // A single pass finds the result. A host ends the loop at once, and co-hosts seen before
        // it are kept by earliest join time. Example: with no host and co-hosts joining at 300 and
        // then 200, the one at 200 is returned. On a tie the earlier list entry stays, because the
        // comparison is strict.
        Participant host = null;
        Participant sponsor = null;

        // If the session, store, meeting info or list is missing, both candidates stay null, so
        // the method returns null rather than throwing.
        if (meetingContext != null && meetingContext.getMeetingStore() != null) {
            MeetingInfo meetingInfo = meetingContext.getMeetingStore().getMeetingInfo();

            List<Participant> participantList = null;
            if (meetingInfo != null) {
                participantList = meetingInfo.getParticipants();
            }


            if (participantList != null) {
                for (Participant participant : participantList) {
                    if (participant.is_host()) {
                        host = participant;
                        break;
                    }

                    if (participant.isCoHost()) {
                        if (null == sponsor || participant.getJoinTime() < sponsor.getJoinTime()) {
                            sponsor = participant;
                        }
                    }
                }
            }
        }

        return null == host ? sponsor : host;
    }

    public boolean isCallMode() {
        return meetingContext.getMeetingType() == VideoChat.Type.CALL;
    }

    public boolean isHost() {
        // Throws if the store or meeting info is missing. A null self gives false.
        Participant self = meetingContext.getMeetingStore().getMeetingInfo().getSelf();
        return null != self && self.is_host();
    }

    public boolean isCoHostSelf() {
        Participant self = meetingContext.getMeetingStore().getMeetingInfo().getSelf();
        return null != self && self.isCoHost();
    }

    public boolean isSecureMode() {
        return meetingContext.getMeetingStore().getMeetingSettings().isSecureMode();
    }

    public boolean isHostOrCoHostSelf() {
        Participant self = meetingContext.getMeetingStore().getMeetingInfo().getSelf();
        return null != self && self.isHostOrCoHost();
    }

    public boolean isCanManageMeeting() {
        return ParticipantUtil.canManageMeeting(meetingContext);
    }

    public boolean isCanInviteMembers() {
        return ParticipantUtil.canInviteMembers(meetingContext);
    }

    public boolean isHostInMeetMode() {
        // True only for a MEET-type meeting whose settings report secure mode. A CALL meeting
        // gives false.
        return isMeetMode() && isSecureMode();
    }

    public boolean isMeetingNotSecure() {
        // Outside MEET meetings this and isHostInMeetMode are both false. Inside MEET meetings
        // exactly one of them is true.
        return isMeetMode() && !isSecureMode();
    }

    public boolean isParticipantPresent(ByteviewUser byteviewUser) {
        // Presence is tested against the in-meeting participants, not the full list that
        // getHostParticipant scans.
        return ParticipantUtil.containsUser(byteviewUser,
                meetingContext.getMeetingStore().getMeetingInfo().getInMeetingParticipants());
    }


    public boolean isMeetMode() {
        return meetingContext.getMeetingType() == VideoChat.Type.MEET;
    }

    public boolean isCanUseWhiteboard() {
        return ParticipantUtil.canUseWhiteboard(meetingContext);
    }

    public boolean isNormalRtcMode() {
        Participant self = meetingContext.getMeetingStore().getMeetingInfo().getSelf();
        // A missing self or missing settings reads as not normal mode instead of throwing.
        return null != self && null != self.getParticipantSettings()
                && self.getParticipantSettings().getRtcMode() == ParticipantSettings.RtcMode.NORMAL_MODE;
    }

    public boolean isNoHostSupported() {
        // Starts as false, so a missing session, video chat or settings object reads as no-host
        // unsupported.
        boolean isNoHostSupport = false;
        if (meetingContext != null && meetingContext.getVideoChat() != null) {
            if (meetingContext.getVideoChat().getVideoChatSettings() != null) {
                isNoHostSupport = meetingContext.getVideoChat().getVideoChatSettings().getIsSupportNoHost();
            }
        }
        return isNoHostSupport;
    }
}
