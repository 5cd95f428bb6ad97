package com.ss.android.lark.pb.mails;

// Stand-in for the native client core's protobuf message mails.BannedInfo: whether a large
// attachment is banned, whose it is and its state.
public final class BannedInfo {
    public final boolean mis_banned;
    public final boolean mis_owner;
    public final LargeAttachmentStatus mstatus;
    public final LargeAttachmentStatus mstatus_v2;
    public final boolean mrestrict_operation;

    public BannedInfo(boolean banned, boolean owner, LargeAttachmentStatus status, LargeAttachmentStatus statusV2, boolean restrictOperation) {
        this.mis_banned = banned;
        this.mis_owner = owner;
        this.mstatus = status;
        this.mstatus_v2 = statusV2;
        this.mrestrict_operation = restrictOperation;
    }
}
