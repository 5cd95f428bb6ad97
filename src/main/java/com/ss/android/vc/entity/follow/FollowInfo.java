package com.ss.android.vc.entity.follow;

import com.ss.android.vc.entity.ParticipantType;

/**
 * A document shared in a meeting for the others to follow: who shares it (user, device and type),
 * its title, its link as shared and as opened (the raw url), its token, its share id and how the
 * share began.
 */
public class FollowInfo {
    public enum InitSource {
        INIT_DIRECTLY, INIT_FROM_SCREEN_SHARE
    }

    public enum ShareSubType {
        CCM_DOC, CCM_WHITEBOARD
    }

    public String userId;
    public String deviceId;
    public ParticipantType userType = ParticipantType.LARK_USER;
    public String docTitle;
    public String url;
    public String rawUrl;
    public String token;
    public String shareId;
    public InitSource initSource = InitSource.INIT_DIRECTLY;
    public ShareSubType shareSubType = ShareSubType.CCM_DOC;

    public String getToken() {
        return token;
    }
}
