package meetingstate;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.CalendarInfo;
import com.ss.android.vc.entity.VCNotice;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatInMeetingInfo;
import com.ss.android.vc.entity.VideoChatSettings;
import com.ss.android.vc.meeting.model.LobbyData;
import com.ss.vc.core.inmeeting.model.MeetingData;
import meeting.events.MeetingSession;
import vcserver.MeetingServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a meeting session knows of its meeting: who is in it, its settings, its notice and what is
 * shared in it; the self participant's screen share starts and stops through the session's RTC
 * handle, the meeting's shared screen being the self's meanwhile. No lobby, calendar event or
 * tenant settings in this build.
 */
public class MeetingStore implements MeetingData, SharingController {
    private CalendarInfo calendarInfo;
    private final VideoChat videoChat;
    private final MeetingSession session;
    private final MeetingInfo meetingInfo;
    private final List<SharingController.Listener> shareCallbacks = new CopyOnWriteArrayList<>();
    private volatile VideoChatInMeetingInfo inMeetingInfo = new VideoChatInMeetingInfo();
    private volatile boolean sharing;
    private VCNotice notice;

    public MeetingStore(VideoChat videoChat, MeetingSession session) {
        this.videoChat = videoChat;
        this.session = session;
        this.meetingInfo = new MeetingInfo(videoChat.getParticipants());
    }

    @Override
    public VideoChat getVideoChat() {
        return videoChat;
    }

    @Override
    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public VideoChatSettings getMeetingSettings() {
        return videoChat.getVideoChatSettings();
    }

    @Override
    public SharingController getSharingController() {
        return this;
    }

    @Override
    public VideoChatInMeetingInfo getInMeetingInfo() {
        return inMeetingInfo;
    }

    @Override
    public void updateInMeetingInfo(VideoChatInMeetingInfo inMeetingInfo) {
        this.inMeetingInfo = inMeetingInfo;
        for (SharingController.Listener listener : shareCallbacks) {
            listener.onInMeetingInfoUpdate(inMeetingInfo);
        }
    }

    @Override
    public boolean isSharing() {
        return sharing;
    }

    @Override
    public void setSharing(boolean share) {
        if (sharing == share) return;
        if (share) session.getByteRtc().startScreenShare(); else session.getByteRtc().stopScreenShare();
        sharing = share;
        for (SharingController.Listener listener : shareCallbacks) {
            listener.onSharingChanged(share);
        }
        shareSelfScreen(share);
    }

    /** The meeting's shared screen is the self's while it shares: the server tells everyone. */
    private void shareSelfScreen(boolean share) {
        VideoChatInMeetingInfo current = inMeetingInfo;
        ByteviewUser self = meetingInfo.getSelf() == null ? null : meetingInfo.getSelf().getUser();
        boolean selfShares = current.screenSharedData != null && self != null && self.equals(current.screenSharedData.participant);
        if (share == selfShares || self == null) return;
        MeetingServer.INSTANCE.shareScreen(videoChat.getId(), share ? self : null);
    }

    @Override
    public VideoChat.Type getMeetingType() {
        return videoChat.getType();
    }

    @Override
    public String getInviteLink() {
        String number = videoChat.getMeetingNumber();
        return "https://applink.larksuite.com/client/videochat/open?meetingNumber=" + (number != null ? number : videoChat.getId());
    }

    @Override
    public InterpreterRegistry getInterpreterRegistry() {
        return null;
    }

    @Override
    public void addShareCallback(SharingController.Listener listener) {
        if (shareCallbacks.contains(listener)) return;
        shareCallbacks.add(listener);
        // a listener added while the meeting runs hears its in-meeting info as it stands
        listener.onInMeetingInfoUpdate(inMeetingInfo);
    }

    @Override
    public void removeShareCallback(SharingController.Listener listener) {
        shareCallbacks.remove(listener);
    }

    @Override
    public LobbyData getLobbyData() {
        return null;
    }

    @Override
    public AdminSettingsModel getAdminSettingsModel() {
        return null;
    }

    @Override
    public CallMeStateHolder getCallMeState() {
        return session.getMeetingStateProvider().getCallMeStateHolder();
    }

    @Override
    public VCNotice getNotice() {
        return notice;
    }

    @Override
    public void setNotice(VCNotice notice) {
        this.notice = notice;
    }

    @Override
    public CalendarInfo getCalendarInfo() {
        return calendarInfo;
    }

    /** The calendar event of the meeting, as the server tells it. */
    public void setCalendarInfo(CalendarInfo calendarInfo) {
        this.calendarInfo = calendarInfo;
    }
}
