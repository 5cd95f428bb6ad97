package com.ss.android.vc.meeting.module.mvptemp;

/**
 * The meeting as its modules ask about it: whether it records, and whether its live stream starts
 * by itself.
 */
public interface MeetingPresenter {
    boolean isAutoStart();

    boolean isRecording();
}
