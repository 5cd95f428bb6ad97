package com.ss.android.vc.meeting.module.mm.subtitle.control;

/**
 * The subtitle page of the meeting's minutes tabs; told when its tab is selected or left. The
 * subtitles are on while its tab is the selected one.
 */
public interface SubtitleControl {
    void setTabSelected(boolean selected);

    boolean isSubtitleLoading();

    /** Whether the self participant hosts the meeting, and so sets its subtitles. */
    default boolean isHost() {
        return false;
    }

    boolean isEnabled();

    void changeSubtitleOnOff(boolean isOn);

    boolean isSubtitleDisplayed();
}
