package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.Setting: an account's settings.
public final class Setting {
    public enum NotificationScope { ALL, INBOX, NONE }
}
