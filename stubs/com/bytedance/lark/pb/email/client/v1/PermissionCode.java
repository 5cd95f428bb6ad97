package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf enum email.client.v1.PermissionCode: what a user may
// do with a shared draft.
public enum PermissionCode {
    NONE, VIEW, EDIT, OWNER
}
