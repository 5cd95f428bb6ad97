package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.LoginPass: how a login proves itself.
public final class LoginPass {
    public enum Type { Password, AuthCode, Token }
}
