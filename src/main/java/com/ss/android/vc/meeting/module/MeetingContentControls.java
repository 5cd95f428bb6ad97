package com.ss.android.vc.meeting.module;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkListener;
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy;
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl;

import meeting.events.MeetingSession;

/**
 * The controls that the content modules (gallery, grid, shared content, speaker mode) reach through
 * the root control, each registered under its type by the module that keeps its state.
 */
public final class MeetingContentControls {
    private MeetingContentControls() {
    }

    /** The self's camera. */
    public interface CameraControl {
        boolean isCameraOn();
    }

    /** The meeting's media as the content modules see it. */
    public interface MeetingControl extends com.ss.android.vc.meeting.module.MeetingControl {
        MeetingSession getMeeting();

        boolean isMuted();

        boolean isScreenShared();

        boolean isLowBandwidth();

        /** Switches between the grid and the speaker view. */
        void toggleView();
    }

    /** A dialog or panel laid over the in-meeting screen. */
    public interface OverlayControl {
        boolean isShow();
    }

    /** Whether something is shared in the meeting; null while unknown. */
    public interface ShareControl {
        Boolean isSharing();
    }

    /** The network quality of the meeting's users. */
    public interface ConnectStateControl {
        void addConnectStateListener(WeakNetworkListener listener);

        void removeConnectStateListener(WeakNetworkListener listener);

        WeakNetworkStrategy.NetworkQualityInfo getNetworkQuality(String rtcJoinId);
    }

    /** The shared screen shown in the main window. */
    public interface ShowAsInMainScreenControl {
        void resetStream();
    }

    /** The self as the in-meeting screen shows it: its user and its video. */
    public interface CurrentUserProvider {
        ByteviewUser getUser();

        boolean isVideoOn();

        boolean isLocalVideoOn();

        boolean isVideoMuted();
    }

    /** The self's audio. */
    public interface AudioControl {
        boolean isAudioOn();
    }

    /** The speaker shown large, and the one pinned there. */
    public interface SpeakerControl {
        ByteviewUser getSpeakerUser();
    }

    /** The view mode in focus of the in-meeting screen. */
    public interface ViewModeFocusControl {
        void setViewModeInFocus(ViewModeControl.ViewMode viewMode, Boolean isInFocus);

        boolean isMeetingFocused();
    }

    /** Lays the in-meeting screen out again. */
    public interface LayoutControl {
        void refreshLayout();
    }

    /** The in-meeting screen's status: whether recording shows, and its layout. */
    public interface MeetingStatusControl {
        boolean isRecordingVisible();

        void resetLayout();
    }

    /** How many participants a page of the grid holds. */
    public interface GridConfigControl {
        int getMaxGridCount();
    }

    /** Where sharing starts: the share box and the share controls. */
    public interface ShareEntryControl {
        void openShareBox();

        void openShareControl();
    }

    /** Shows the bottom bar. */
    public interface BottomBarRouter {
        void showBottomBar();
    }
}
