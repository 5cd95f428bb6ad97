package com.ss.android.lark.mail.impl.compose.attachment;

import android.text.TextUtils;

import com.ss.android.lark.mail.impl.entity.MailAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * An attachment picked on the device, before or while it uploads: a mail attachment with the file
 * it comes from.
 */
public class LocalAttachment extends MailAttachment {
    public LocalAttachment(String fileName, long fileSize, String localPath) {
        setFileName(fileName);
        setFileSize(fileSize);
        setLocalPath(localPath);
        setAttachmentId(UUID.randomUUID().toString());
    }

    /** The compose copy of an attachment of a stored mail. */
    public static LocalAttachment from(MailAttachment attachment) {
        LocalAttachment local = new LocalAttachment(attachment.getFileName(), attachment.getFileSize(), attachment.getLocalPath());
        if (!TextUtils.isEmpty(attachment.getAttachmentId())) {
            local.setAttachmentId(attachment.getAttachmentId());
        }
        local.setToken(attachment.getToken());
        local.setFileToken(attachment.getFileToken());
        local.setFileUrl(attachment.getFileUrl());
        local.setExpireTime(attachment.getExpireTime());
        local.setAttachmentType(attachment.getAttachmentType());
        local.setEmlSource(attachment.getEmlSource());
        local.setSourceType(attachment.getSourceType());
        return local;
    }

    /** A list of its own, holding the same attachments. */
    public static List<LocalAttachment> copyOf(List<LocalAttachment> attachments) {
        return new ArrayList<>(attachments);
    }

    public boolean isLargeAttachment() {
        return isLarge();
    }

    public boolean isUnavailable() {
        return isExpired();
    }

    /** The file is on the device, so it opens inside the draft. */
    public boolean isOpenInDraft() {
        return !TextUtils.isEmpty(getLocalPath()) && new File(getLocalPath()).exists();
    }

    /** An expired large attachment is not saved with the draft. */
    public boolean isExcludedFromDraft() {
        return isLargeAttachmentExpired();
    }
}
