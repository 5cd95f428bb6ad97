package com.bytedance.lark.pb.email.client.v1;

import java.util.Map;

// Stand-in for the native client core's protobuf message email.client.v1.MailTranslateLargeTokenResponse:
// the large-attachment token given for each attachment token.
public final class MailTranslateLargeTokenResponse {
    public final Map<String, String> old_token_to_new_token_map;

    public MailTranslateLargeTokenResponse(Map<String, String> map) {
        this.old_token_to_new_token_map = map;
    }
}
