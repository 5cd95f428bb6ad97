package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailIMAPMigrationLoginResponse: the result of logging in to the old mailbox.
public final class MailIMAPMigrationLoginResponse {
    public enum MigrationLoginResult { Success, AccountError, SuccessButNotUpload }

    public final MigrationLoginResult login_result;

    public MailIMAPMigrationLoginResponse(MigrationLoginResult login_result) {
        this.login_result = login_result;
    }
}
