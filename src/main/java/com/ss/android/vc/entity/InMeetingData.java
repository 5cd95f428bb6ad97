package com.ss.android.vc.entity;

/**
 * What the server pushes about a meeting in progress: each kind of update is one nested type, and
 * the in-meeting events hand them to the modules as they come.
 */
public class InMeetingData {
    /** The participant that everyone's main window follows, or none. */
    public static class FocusVideoData {
        public ByteviewUser focusUser;
    }

    public static class TranscribeStatusData {
        public enum Status {
            NONE, TRANSCRIBING, PAUSED;

            public boolean isRunning() {
                return this == TRANSCRIBING;
            }
        }

        public enum Type { STATUS_CHANGE }

        public Status status = Status.NONE;
        public Type type = Type.STATUS_CHANGE;
    }

    public static class CountDownInfo {
        public enum Action { SET, PROLONG, CLOSE }

        public Action action;
        public long endTime;

        /** The countdown's last action: set, prolonged or closed. */
        public Action getLastAction() {
            return action;
        }
    }

    public static class LiveMeetingData {
        public boolean isLiving;
    }

    public static class RecordMeetingData {
        public enum RecordingStatus { NONE, RECORDING, PAUSED }

        public RecordingStatus recordingStatus = RecordingStatus.NONE;
    }

    /** Who shares a screen, and its share id; no sharer means no screen is shared. */
    public static class ScreenSharedData {
        public ByteviewUser participant;
        public String shareScreenId;
    }

    public static class MinutesStatusData {
        public boolean isOpen;
    }

    public static class SubtitleStatusData {
        public enum Status { STATUS_UNKNOWN, OPEN, CLOSE }

        public Status status = Status.STATUS_UNKNOWN;
        /** The seconds of the subtitles' trial that are left. */
        public long remainTrialSecs;
    }

    public static class Speaker {
        public ByteviewUser user;
    }
}
