package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailImapMigrationGetAuthInfoResponse: the OAuth link of a migration.
public final class MailImapMigrationGetAuthInfoResponse {
    public final String oauth_url;

    public MailImapMigrationGetAuthInfoResponse(String oauth_url) {
        this.oauth_url = oauth_url;
    }
}
