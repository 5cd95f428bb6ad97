package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.MailGetScheduleMessageCountResponse:
// how many mails wait to be sent at a scheduled time.
public final class MailGetScheduleMessageCountResponse {
    public final Long schedule_send_message_count;

    public MailGetScheduleMessageCountResponse(Long count) {
        this.schedule_send_message_count = count;
    }
}
