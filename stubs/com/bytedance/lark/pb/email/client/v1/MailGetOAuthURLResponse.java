package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailGetOAuthURLResponse: an OAuth link, or why none is given.
public final class MailGetOAuthURLResponse {
    public enum DeniedReason { Unknown, NotExchangeEmail, NotConfigured }

    public final String oauth_url;
    public final DeniedReason denied_reason;

    public MailGetOAuthURLResponse(String oauth_url, DeniedReason denied_reason) {
        this.oauth_url = oauth_url;
        this.denied_reason = denied_reason;
    }
}
