package com.ss.android.vc.entity;

/**
 * A meeting's settings: its topic, secure mode (only invited users may join), whether it may go on
 * without a host, its sub type, the most participants it takes and whether it is a webinar.
 */
public class VideoChatSettings {
    public enum SubType {
        DEFAULT, SCREEN_SHARE
    }

    private String topic;
    private boolean secureMode;
    private boolean supportNoHost;
    private SubType subType = SubType.DEFAULT;
    private int maxParticipantNum;
    private boolean webinar;
    private boolean enableLobby;
    private boolean allowPartiUnMute = true;
    private boolean locked;
    private boolean allowAvatar = true;
    private boolean meetingOpenInterpretation;
    private int maxSoftRtcNormalMode = 350;
    private long maxVideoChatDuration;
    private final VideoChatSIPSetting sipSetting = new VideoChatSIPSetting();
    private final PanelistPermission attendeePermission = new PanelistPermission();
    private MeetingSecuritySetting lastSecuritySetting;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isSecureMode() {
        return secureMode;
    }

    public void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    public boolean getIsSupportNoHost() {
        return supportNoHost;
    }

    public void setIsSupportNoHost(boolean supportNoHost) {
        this.supportNoHost = supportNoHost;
    }

    public SubType getSubType() {
        return subType;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public int getMaxParticipantNum() {
        return maxParticipantNum;
    }

    public void setMaxParticipantNum(int maxParticipantNum) {
        this.maxParticipantNum = maxParticipantNum;
    }

    /** Whether those who join wait in a lobby until let in. */
    public boolean isEnableLobby() {
        return enableLobby;
    }

    public void setEnableLobby(boolean enableLobby) {
        this.enableLobby = enableLobby;
    }

    /**
     * A webinar: panelists speak to an audience of attendees.
     */
    public boolean isWebinar() {
        return webinar;
    }

    public void setWebinar(boolean webinar) {
        this.webinar = webinar;
    }

    /** Whether participants may unmute themselves. */
    public boolean getAllowPartiUnMute() {
        return allowPartiUnMute;
    }

    public void setAllowPartiUnMute(boolean allowPartiUnMute) {
        this.allowPartiUnMute = allowPartiUnMute;
    }

    /** Whether the meeting is locked: nobody else may join. */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether the host lets the participants show an avatar in place of their video. */
    public boolean isAllowAvatar() {
        return allowAvatar;
    }

    public void setAllowAvatar(boolean allowAvatar) {
        this.allowAvatar = allowAvatar;
    }

    public boolean isMeetingOpenInterpretation() {
        return meetingOpenInterpretation;
    }

    /** Above this many participants, the RTC leaves its normal mode. */
    public int getMaxSoftRtcNormalMode() {
        return maxSoftRtcNormalMode;
    }

    /** The longest the meeting may last, in minutes (0 for no limit). */
    public long getMaxVideoChatDuration() {
        return maxVideoChatDuration;
    }

    public void setMaxVideoChatDuration(long maxVideoChatDuration) {
        this.maxVideoChatDuration = maxVideoChatDuration;
    }

    public VideoChatSIPSetting getSipSetting() {
        return sipSetting;
    }

    /** What a webinar's attendees may do. */
    public PanelistPermission getAttendeePermission() {
        return attendeePermission;
    }

    /** Who may join, as last set. */
    public MeetingSecuritySetting getLastSecuritySetting() {
        return lastSecuritySetting;
    }

    public void setLastSecuritySetting(MeetingSecuritySetting lastSecuritySetting) {
        this.lastSecuritySetting = lastSecuritySetting;
    }
}
