package com.ss.android.vc.meeting.module.meetingdialog.sip;

import com.ss.android.vc.entity.VideoChatSIPSetting;

/**
 * What the SIP dialog shows of the meeting: how a meeting room dials into it (its SIP settings, its
 * number and password) and whether the self participant joined from one.
 */
public interface SipDialogView {
    VideoChatSIPSetting getSipSetting();
    boolean isSipCall();
    String getMeetNumber();
    String getMeetingName();
    String getPassword();
    String getInviteLink();
    String getCreatingId();
    boolean isCreatingIdValid();
}
