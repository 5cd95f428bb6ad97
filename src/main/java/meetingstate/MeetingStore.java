package meetingstate;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatSettings;

/**
 * What a meeting session knows of its meeting: who is in it and its settings.
 */
public class MeetingStore {
    private final VideoChat videoChat;
    private final MeetingInfo meetingInfo = new MeetingInfo();

    public MeetingStore(VideoChat videoChat) {
        this.videoChat = videoChat;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public VideoChatSettings getMeetingSettings() {
        return videoChat.getVideoChatSettings();
    }
}
