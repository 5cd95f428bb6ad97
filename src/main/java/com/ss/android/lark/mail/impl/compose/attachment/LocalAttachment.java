package com.ss.android.lark.mail.impl.compose.attachment;

import com.ss.android.lark.mail.impl.entity.MailAttachment;

/**
 * An attachment picked on the device, before or while it uploads: a mail attachment with the file
 * it comes from.
 */
public class LocalAttachment extends MailAttachment {
    public LocalAttachment(String fileName, long fileSize, String localPath) {
        setFileName(fileName);
        setFileSize(fileSize);
        setLocalPath(localPath);
    }
}
