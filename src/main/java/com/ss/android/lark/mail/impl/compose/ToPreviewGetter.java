/*
 * Turns local attachments into FileInfo pairs of local path and file name for a viewer.
 */
package com.ss.android.lark.mail.impl.compose;

import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.entity.FileInfo;

import java.util.ArrayList;
import java.util.List;

/** The preview of an attachment for a viewer: its file and name. */
public final class ToPreviewGetter {
    private ToPreviewGetter() {
    }

    public static FileInfo get(LocalAttachment attachment) {
        return new FileInfo(attachment.getLocalPath(), attachment.getFileName());
    }

    /**
     * Gives one FileInfo per attachment in list order. An empty list gives an empty list, and a
     * null list throws NullPointerException.
     */
    public static List<FileInfo> fromLocalAttachments(List<LocalAttachment> attachments) {
        List<FileInfo> previews = new ArrayList<>();
        for (LocalAttachment attachment : attachments) {
            previews.add(get(attachment));
        }
        return previews;
    }
}
