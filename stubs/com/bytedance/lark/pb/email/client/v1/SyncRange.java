package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.SyncRange.
public enum SyncRange { ALL, ONE_MONTH, THREE_MONTHS }
