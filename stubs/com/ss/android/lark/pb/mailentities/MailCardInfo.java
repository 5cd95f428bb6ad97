package com.ss.android.lark.pb.mailentities;

// Stand-in for the native client core's protobuf message mailentities.MailCardInfo: the chat card
// that a mail was shared as.
public final class MailCardInfo {
    public final String card_id;

    public MailCardInfo(String cardId) {
        this.card_id = cardId;
    }
}
