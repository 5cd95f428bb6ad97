package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.AutoCCAction.
public enum AutoCCAction { NONE, CC, BCC }
