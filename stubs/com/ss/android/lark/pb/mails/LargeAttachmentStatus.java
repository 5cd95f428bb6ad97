package com.ss.android.lark.pb.mails;

// Stand-in for the native client core's protobuf enum mails.LargeAttachmentStatus.
public enum LargeAttachmentStatus {
    DEFAULT, BANNED, DELETED, ADMIN_DELETED
}
