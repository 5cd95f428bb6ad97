package com.ss.android.vc.entity;

import com.ss.android.vc.entity.follow.FollowInfo;
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo;

/**
 * What the server tells of what is shared in a meeting in progress: the screen that is shared, the
 * whiteboard and the document that is followed; each is null while nothing of its kind is shared.
 */
public class VideoChatInMeetingInfo {
    public InMeetingData.ScreenSharedData screenSharedData;
    public WhiteboardInfo whiteboardInfo;
    public FollowInfo followInfo;
    public InterpretationSettingEntity interpretationSettingEntity = new InterpretationSettingEntity();

    /** The meeting's settings (its topic), or null when this update carries none. */
    public VideoChatSettings videoChatSettings;

    public VideoChatSettings getVideoChatSettings() {
        return videoChatSettings;
    }

    public InterpretationSettingEntity getInterpretationSettingEntity() {
        return interpretationSettingEntity;
    }
}
