package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailCanSendExternalResponse:
// whether an address may send outside the organisation.
public final class MailCanSendExternalResponse {
    public final Boolean canSendExternal;

    public MailCanSendExternalResponse(Boolean canSendExternal) {
        this.canSendExternal = canSendExternal;
    }
}
