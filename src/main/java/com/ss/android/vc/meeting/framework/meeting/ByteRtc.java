package com.ss.android.vc.meeting.framework.meeting;

import android.view.View;

import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.irtc.ChannelProfileType;

import meeting.events.MeetingSession;
import vc.rtc.service.VcRtcService;

/**
 * A meeting's handle on the RTC engine, through the RTC service: makes the engine for the meeting
 * and joins its channel (the meeting id) as the self user, leaves it, and mutes the local microphone
 * and camera. It is joined from the engine's join callback until its leave callback.
 */
public class ByteRtc {
    private final MeetingSession session;
    private volatile boolean joined;
    private volatile boolean localAudioMuted;
    private volatile boolean localVideoMuted;
    private volatile boolean backgroundBlurOn;

    public ByteRtc(MeetingSession session) {
        this.session = session;
    }

    public void joinChannel() {
        VcRtcService rtc = VcRtcService.getInstance();
        VideoChat videoChat = session.getVideoChat();
        rtc.initWithMeeting(session.getVideoChatComponent(), videoChat.getVendorType(), session.getMeetingId(),
                ChannelProfileType.MEETING, null, "", false);
        Participant self = session.getMeetingStore().getMeetingInfo().getSelf();
        rtc.joinChannel(null, session.getVideoChatComponent().getSessionToken(), session.getMeetingId(),
                self.getUser().getUserId(), null);
    }

    public void leaveChannel() {
        VcRtcService.getInstance().leaveChannel();
        VcRtcService.getInstance().resetAsync();
    }

    /**
     * Told by the engine's channel events.
     */
    public void onJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isJoined() {
        return joined;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        VcRtcService.getInstance().muteLocalAudioStream(mute);
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
        VcRtcService.getInstance().muteLocalVideoStream(mute);
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    /**
     * Mutes what the others say (playback), as when the meeting's audio goes through a phone.
     */
    public void muteRemoteAudio(boolean mute) {
        VcRtcService.getInstance().setPlaybackDigitalMute(mute);
    }

    public void startMicCapture() {
        VcRtcService.getInstance().startLocalAudioCapture();
    }

    public void stopMicCapture() {
        VcRtcService.getInstance().stopLocalAudioCapture();
    }

    /**
     * A webinar's attendee listens only.
     */
    public boolean isAudienceMode() {
        Participant self = session.getMeetingStore().getMeetingInfo().getSelf();
        return self != null && self.getMeetingRole() == com.ss.android.vc.entity.ParticipantMeetingRole.WEBINAR_ATTENDEE;
    }

    /**
     * Shares the device's screen into the meeting (the system grants the capture to the engine).
     */
    public void startScreenShare() {
        VcRtcService.getInstance().startScreenCapturerWithToken(null, 1280, 720, 15, 5);
    }

    public void stopScreenShare() {
        VcRtcService.getInstance().stopScreenCapture();
    }

    public View createRenderView(boolean useSurface) {
        return VcRtcService.getInstance().createRenderView(true);
    }

    public void unbindRenderView(View view) {
        VcRtcService.getInstance().unbindRenderView(view);
    }

    public void stopPreview() {
        VcRtcService.getInstance().stopPreview();
    }

    public boolean isFrontCamera() {
        return VcRtcService.getInstance().isCameraFront();
    }

    public void enableBackgroundBlur(boolean enabled) {
        backgroundBlurOn = enabled;
        VcRtcService.getInstance().enableBackgroundBlur(enabled);
    }

    public boolean isBackgroundBlurOn() {
        return backgroundBlurOn;
    }

    public void setBackgroundImage(String name) {
        VcRtcService.getInstance().setBackgroundImage(name);
    }

    /**
     * Effects: the resource applied to a panel (filter, makeup, ...), and cancelling a panel's.
     */
    public void applyEffect(String resPath, String resId, String panel, String category, int tagNums, int[] params,
                            String[] tags, int effectType, String contextId) {
        VcRtcService.getInstance().applyEffect(resPath, resId, panel, category, tagNums, params, tags, effectType, contextId);
    }

    public void cancelEffect(String panel) {
        VcRtcService.getInstance().cancelEffect(panel);
    }

    /**
     * A new token for the engine's channel.
     */
    public void setToken(String token) {
        VcRtcService.getInstance().login(session.getMeetingStore().getMeetingInfo().getSelf().getUser().getUserId(), token);
    }

    public void updateToken(String token) {
        setToken(token);
    }
}
