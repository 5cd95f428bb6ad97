/*
 * Keeps one participant's state around a user that never changes after construction. The name and
 * join time are set only by the constructor, while the host and co-host flags, both roles and the
 * media settings change through setters.
 */
package com.ss.android.vc.entity;

/**
 * One participant of a meeting: the user, its name, host or co-host, when it joined, its roles and
 * media settings.
 */
public class Participant {
    private final ByteviewUser user;
    private String nickname;
    private boolean host;
    private boolean coHost;
    private long joinTime;
    /**
     * Null until setParticipantRole is called, because no default is given; read it with a null
     * check.
     */
    private ParticipantRole participantRole;
    /**
     * Every participant starts as an ordinary participant, and setMeetingRole may change it to a
     * webinar attendee.
     */
    private ParticipantMeetingRole meetingRole = ParticipantMeetingRole.PARTICIPANT;
    /**
     * Starts as fresh settings, so the getter is never null unless the setter is passed null. The
     * setter swaps the whole object, and the getter hands out the same instance that this
     * participant keeps.
     */
    private ParticipantSettings participantSettings = new ParticipantSettings();

    public Participant(ByteviewUser user, String nickname, long joinTime) {
        this.user = user;
        this.nickname = nickname;
        this.joinTime = joinTime;
    }

    public ByteviewUser getUser() {
        return user;
    }

    /** The participant's user id. */
    public String getId() {
        // Reads the id through the user, so a participant built with a null user throws
        // NullPointerException here.
        return user.getUserId();
    }

    public String getNickname() {
        return nickname;
    }

    public boolean is_host() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    /**
     * True when either flag is set; the two flags are stored apart, so a participant may carry
     * both at once.
     */
    public boolean isHostOrCoHost() {
        return host || coHost;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public ParticipantRole getParticipantRole() {
        return participantRole;
    }

    public void setParticipantRole(ParticipantRole participantRole) {
        this.participantRole = participantRole;
    }

    public ParticipantMeetingRole getMeetingRole() {
        return meetingRole;
    }

    public void setMeetingRole(ParticipantMeetingRole meetingRole) {
        this.meetingRole = meetingRole;
    }

    public ParticipantSettings getParticipantSettings() {
        return participantSettings;
    }

    public void setParticipantSettings(ParticipantSettings participantSettings) {
        this.participantSettings = participantSettings;
    }
}
