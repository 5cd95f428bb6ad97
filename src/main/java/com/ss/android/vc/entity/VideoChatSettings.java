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

    private boolean enableLobby;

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
}
