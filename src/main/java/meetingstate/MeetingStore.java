package meetingstate;

import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatInMeetingInfo;
import com.ss.android.vc.entity.VideoChatSettings;
import com.ss.vc.core.inmeeting.model.MeetingData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a meeting session knows of its meeting: who is in it, its settings and what is shared in it.
 */
public class MeetingStore implements MeetingData, SharingController {
    private final VideoChat videoChat;
    private final MeetingInfo meetingInfo = new MeetingInfo();
    private final List<SharingController.Listener> shareCallbacks = new CopyOnWriteArrayList<>();
    private volatile VideoChatInMeetingInfo inMeetingInfo = new VideoChatInMeetingInfo();

    public MeetingStore(VideoChat videoChat) {
        this.videoChat = videoChat;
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
    public void addShareCallback(SharingController.Listener listener) {
        if (!shareCallbacks.contains(listener)) shareCallbacks.add(listener);
    }

    @Override
    public void removeShareCallback(SharingController.Listener listener) {
        shareCallbacks.remove(listener);
    }
}
