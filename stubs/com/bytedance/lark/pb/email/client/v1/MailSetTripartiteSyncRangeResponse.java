package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailSetTripartiteSyncRangeResponse.
public final class MailSetTripartiteSyncRangeResponse {
}
