package com.ss.android.vc.meeting.module.mvptemp

/**
 * The meeting as the self participant is in it, for the bars and panels: whether the meeting runs,
 * may be recorded, streamed or shared, and the self participant's microphone, camera and screen.
 */
interface MvpTempComponent {
    fun isWaitingRoomEnabled(): Boolean
    fun isRecordingEnabled(): Boolean
    fun isLiveStreaming(): Boolean
    fun isCameraOn(): Boolean
    fun isMicrophoneOn(): Boolean
    fun isAutoRecordEnabled(): Boolean
    fun isReady(): Boolean
    fun isSelfPresenting(): Boolean
    fun isWaiting(): Boolean
    fun isAutoRecording(): Boolean
    fun isUnmuteEnabled(): Boolean
    fun isRtcPlaying(): Boolean
    fun isShareAllowed(): Boolean
    fun isMeetingLocked(): Boolean
    fun isMuted(): Boolean
    fun isLandscape(): Boolean
    /** Whether the live stream starts with the meeting. */
    fun isAutoStart(): Boolean
    fun isRecording(): Boolean
    /** The self is on the call. */
    fun isActive(): Boolean
    fun isSubtitleOpen(): Boolean
    fun isTranscriptOpen(): Boolean
}
