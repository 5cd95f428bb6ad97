package com.ss.android.lark.pb.mails;

import java.util.Map;

// Stand-in for the native client core's protobuf message mails.GetLargeAttachmentBannedInfoResponse:
// the banned state of each large attachment, by token.
public final class GetLargeAttachmentBannedInfoResponse {
    public final Map<String, BannedInfo> mtoken_banned_info_map;

    public GetLargeAttachmentBannedInfoResponse(Map<String, BannedInfo> map) {
        this.mtoken_banned_info_map = map;
    }
}
