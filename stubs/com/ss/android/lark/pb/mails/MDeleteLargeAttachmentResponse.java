package com.ss.android.lark.pb.mails;

// Stand-in for the native client core's protobuf message mails.MDeleteLargeAttachmentResponse.
public final class MDeleteLargeAttachmentResponse {
    public final boolean mdeleted;

    public MDeleteLargeAttachmentResponse(boolean deleted) {
        this.mdeleted = deleted;
    }
}
