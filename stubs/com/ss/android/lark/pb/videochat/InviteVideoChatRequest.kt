package com.ss.android.lark.pb.videochat

/**
 * Stands in for the native client core's protobuf message videochat.InviteVideoChatRequest: its
 * kinds of invites.
 */
class InviteVideoChatRequest {
    enum class InviteType { UNKNOWN }
}
