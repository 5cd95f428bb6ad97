package com.ss.android.lark.mail.impl.entity;

import android.text.TextUtils;

import com.bytedance.lark.pb.email.client.v1.PriorityType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A mail being composed: sender, recipients, subject, body, attachments and how it is to be sent.
 */
public class MailDraft {
    private String draftId;
    private MailAddress from;
    private List<MailAddress> to = new ArrayList<>();
    private List<MailAddress> cc = new ArrayList<>();
    private List<MailAddress> bcc = new ArrayList<>();
    private String subject = "";
    private String html = "";
    private String originHtml = "";
    private boolean sendSeparately;
    private long scheduleTime;
    private MailDraftCalendarEvent calendarEvent;
    private List<MailDocsPermissionConfig> docsPermissionConfigs = new ArrayList<>();
    private List<MailAttachment> attachments = new ArrayList<>();
    private MailMessage originalMessage;
    private PriorityType priority = PriorityType.NORMAL;
    private boolean readReceipt;
    private transient long messageSize = -1;

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    /** The mail id that the draft is stored and sent under. */
    public String getMessageId() {
        return draftId;
    }

    public MailAddress getFrom() {
        return from;
    }

    public void setFrom(MailAddress from) {
        this.from = from;
    }

    public List<MailAddress> getTo() {
        return to;
    }

    public void setTo(List<MailAddress> to) {
        this.to = to == null ? new ArrayList<>() : to;
    }

    public List<MailAddress> getCc() {
        return cc;
    }

    public void setCc(List<MailAddress> cc) {
        this.cc = cc == null ? new ArrayList<>() : cc;
    }

    public List<MailAddress> getBcc() {
        return bcc;
    }

    public void setBcc(List<MailAddress> bcc) {
        this.bcc = bcc == null ? new ArrayList<>() : bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject == null ? "" : subject;
    }

    /** The body to send. */
    public String getHtml() {
        return html;
    }

    public String getBody() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html == null ? "" : html;
        onContentUpdated();
    }

    /** The body as the editor holds it. */
    public String getOriginHtml() {
        return originHtml;
    }

    public void setOriginHtml(String originHtml) {
        this.originHtml = originHtml == null ? "" : originHtml;
    }

    public boolean isSendSeparately() {
        return sendSeparately;
    }

    public void setSendSeparately(boolean sendSeparately) {
        this.sendSeparately = sendSeparately;
    }

    /** When to send, in milliseconds; 0 or less sends at once. */
    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public MailDraftCalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(MailDraftCalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public List<MailDocsPermissionConfig> getDocsPermissionConfigs() {
        return docsPermissionConfigs;
    }

    public void setDocsPermissionConfigs(List<MailDocsPermissionConfig> configs) {
        this.docsPermissionConfigs = configs == null ? new ArrayList<>() : configs;
    }

    public List<MailAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<MailAttachment> attachments) {
        this.attachments = attachments == null ? new ArrayList<>() : attachments;
        onContentUpdated();
    }

    /** The mail that this one replies to or forwards, null for a new mail. */
    public MailMessage getOriginalMessage() {
        return originalMessage;
    }

    public void setOriginalMessage(MailMessage originalMessage) {
        this.originalMessage = originalMessage;
    }

    public PriorityType getPriority() {
        return priority;
    }

    public void setPriority(PriorityType priority) {
        this.priority = priority;
    }

    public boolean isReadReceipt() {
        return readReceipt;
    }

    public void setReadReceipt(boolean readReceipt) {
        this.readReceipt = readReceipt;
    }

    public int getAttachmentCount() {
        return attachments.size();
    }

    /** The body and the attachments that go inside the message, in bytes. */
    public long getMessageSize() {
        if (messageSize < 0) {
            long size = html.length();
            for (MailAttachment attachment : attachments) {
                size += attachment.isLarge() ? 0 : attachment.getSize();
            }
            messageSize = size;
        }
        return messageSize;
    }

    /** The message and its large attachments, in bytes. */
    public long getTotalSize() {
        long size = getMessageSize();
        for (MailAttachment attachment : attachments) {
            size += attachment.isLarge() ? attachment.getSize() : 0;
        }
        return size;
    }

    /** The body or the attachments changed: sizes are counted again. */
    public void onContentUpdated() {
        messageSize = -1;
    }

    public boolean hasLargeAttachment() {
        for (MailAttachment attachment : attachments) {
            if (attachment.isLarge()) {
                return true;
            }
        }
        return false;
    }

    /** Some attachments were turned into large attachments without the user asking. */
    public boolean isAutoTransfer() {
        for (MailAttachment attachment : attachments) {
            if (attachment.hasLargeFlag()) {
                return true;
            }
        }
        return false;
    }

    /** A large attachment has expired, so the mail can't go as it is. */
    public boolean needsSendConfirm() {
        for (MailAttachment attachment : attachments) {
            if (attachment.isLarge() && attachment.isLargeAttachmentExpired()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllInternalRecipients() {
        for (List<MailAddress> list : new List[]{to, cc, bcc}) {
            for (MailAddress address : list) {
                if (address.isExternal()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void removeRiskyAttachments() {
        removeAttachments(0);
    }

    public void removeLargeAttachments(int composeType) {
        removeAttachments(1);
    }

    /** Drops the attachments taken over from another mail. */
    public void removeExternalAttachments(int composeType) {
        removeAttachments(2);
    }

    public void removeInvalidAttachments() {
        removeAttachments(3);
    }

    private void removeAttachments(int kind) {
        Iterator<MailAttachment> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            MailAttachment attachment = iterator.next();
            boolean remove = kind == 0 ? attachment.isRisky() : kind == 1 ? attachment.isLarge()
                    : kind == 2 ? attachment.getSourceType() == 1 : attachment.isExpired();
            if (remove) {
                iterator.remove();
            }
        }
        onContentUpdated();
    }

    /** Sending separately is off: the recipients that it put in Bcc go to To. */
    public void resetRecipients() {
        List<MailAddress> all = new ArrayList<>(to);
        all.addAll(bcc);
        to = all;
        bcc = new ArrayList<>();
    }

    /** Drops the tie to the stored draft, so that the mail goes out as a new one. */
    public void discard() {
        draftId = null;
    }

    /** Same recipients, subject and body. */
    public boolean isSame(MailDraft other) {
        return other != null && Objects.equals(to, other.to) && Objects.equals(cc, other.cc) && Objects.equals(bcc, other.bcc)
                && TextUtils.equals(subject, other.subject) && TextUtils.equals(originHtml, other.originHtml);
    }
}
