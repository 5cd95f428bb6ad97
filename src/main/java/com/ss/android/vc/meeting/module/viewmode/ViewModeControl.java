package com.ss.android.vc.meeting.module.viewmode;

/**
 * The view mode of the in-meeting screen (everyone in a grid, or the speaker large) and what is
 * shared in it: switches the mode and refreshes the views of the mode.
 */
public interface ViewModeControl {
    enum ViewMode {
        GRID, SPEAKER
    }

    enum ShareType {
        NONE, RECEIVE_SHARED_SCREEN, HOST_SHARE_SCREEN, WHITEBOARD, MAGIC_SHARE
    }

    ShareType currentShareType();

    ViewMode getViewMode();

    /**
     * Whether the speaker is shown large, or null while no mode is set.
     */
    Boolean getSpeakerModeState();

    void switchViewMode(ViewMode mode, boolean forceRefresh);

    void refreshViewMode();

    /** Whether the meeting shows as a webinar's live view. */
    boolean isWebinarLive();

    /** Whether the view mode may be switched now. */
    boolean isAvailable();

    /** Whether the host controls the view mode of everyone. */
    boolean isHostControl();
}
