/*
 * Callbacks from an attachment viewer's menu: the save, open, forward actions get the attachment
 * or its token; delete and view-origin get nothing.
 */
package com.ss.android.lark.mail.impl.dependency;

import com.ss.android.lark.mail.impl.entity.MailAttachment;

/** The actions of an attachment's viewer. */
public interface AttachmentActionListener {
    void deleteClick();

    void viewOriginMsgClick();

    void saveClick(MailAttachment attachment);

    void openExternalMenuClick(MailAttachment attachment);

    void saveToSpaceClick(MailAttachment attachment);

    void forwardClick(String attachmentToken);
}
