package com.bytedance.lark.pb.email.v1;

// Stand-in for the native client core's protobuf message email.v1.MailOAuthStatusPushResponse: the
// push that tells how an OAuth binding in the browser ended.
public final class MailOAuthStatusPushResponse {
    public enum Status { SUCCESS, FAILED, CANCELED }

    public final Status status;
    public final String type;
    public final String address;

    public MailOAuthStatusPushResponse(Status status, String type, String address) {
        this.status = status;
        this.type = type;
        this.address = address;
    }
}
