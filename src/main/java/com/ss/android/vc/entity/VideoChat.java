package com.ss.android.vc.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One video chat: a 1:1 call or a meeting, the RTC vendor that carries it, where it was started
 * from, its number and its settings.
 */
public class VideoChat {
    public enum Type {
        CALL, MEET
    }

    public enum VendorType {
        LARK_RTC, LARK_PRE_RTC, LARK_RTC_TEST_PRE, LARK_RTC_TEST_GAUSS, LARK_RTC_TEST
    }

    public enum MeetingSource {
        VC_FROM_USER, VC_FROM_INTERVIEW
    }

    private final String id;
    private final Type type;
    private VendorType vendorType = VendorType.LARK_RTC;
    private MeetingSource meetingSource = MeetingSource.VC_FROM_USER;
    private String meetingNumber;
    private VideoChatSettings videoChatSettings = new VideoChatSettings();
    private VcMsgInfo msgInfo;
    private ByteviewUser meetingOwner;
    private boolean crossWithKa;
    private final List<Participant> participants = new CopyOnWriteArrayList<>();

    public VideoChat(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public VendorType getVendorType() {
        return vendorType;
    }

    public void setVendorType(VendorType vendorType) {
        this.vendorType = vendorType;
    }

    public MeetingSource getMeetingSource() {
        return meetingSource;
    }

    public void setMeetingSource(MeetingSource meetingSource) {
        this.meetingSource = meetingSource;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public VideoChatSettings getVideoChatSettings() {
        return videoChatSettings;
    }

    public void setVideoChatSettings(VideoChatSettings videoChatSettings) {
        this.videoChatSettings = videoChatSettings;
    }

    public VcMsgInfo getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(VcMsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    private ParticipantMeetingRole participantMeetingRoleForLobby;
    private ByteviewUser syncRoom;

    /**
     * The role this user joins with once admitted from the lobby.
     */
    public ParticipantMeetingRole getParticipantMeetingRoleForLobby() {
        return participantMeetingRoleForLobby;
    }

    public void setParticipantMeetingRoleForLobby(ParticipantMeetingRole role) {
        this.participantMeetingRoleForLobby = role;
    }

    /**
     * The meeting room whose audio this device shares, or null.
     */
    public ByteviewUser getSyncRoom() {
        return syncRoom;
    }

    public void setSyncRoom(ByteviewUser syncRoom) {
        this.syncRoom = syncRoom;
    }

    /** The meeting's number as people type it to join. */
    public String getMeetNumber() {
        return meetingNumber;
    }

    public ByteviewUser getMeetingOwner() {
        return meetingOwner;
    }

    public void setMeetingOwner(ByteviewUser meetingOwner) {
        this.meetingOwner = meetingOwner;
    }

    /** Whether the meeting joins the tenant with a KA (dedicated deployment) tenant. */
    public boolean getCrossWithKa() {
        return crossWithKa;
    }

    public void setCrossWithKa(boolean crossWithKa) {
        this.crossWithKa = crossWithKa;
    }

    /** Who is in the video chat, in the order they joined; the meeting's info keeps it. */
    public List<Participant> getParticipants() {
        return participants;
    }
}
