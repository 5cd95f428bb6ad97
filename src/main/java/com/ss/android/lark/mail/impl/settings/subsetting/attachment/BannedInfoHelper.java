package com.ss.android.lark.mail.impl.settings.subsetting.attachment;

import com.ss.android.lark.pb.mails.BannedInfo;
import com.ss.android.lark.pb.mails.LargeAttachmentStatus;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.UIHelper;

/** What the row of a checked large attachment says. */
public final class BannedInfoHelper {
    private BannedInfoHelper() {
    }

    public static String getBannedText(BannedInfo info) {
        LargeAttachmentStatus status = info.mstatus_v2 != null ? info.mstatus_v2 : info.mstatus;
        if (status == LargeAttachmentStatus.DELETED || status == LargeAttachmentStatus.ADMIN_DELETED) {
            return UIHelper.getString(R.string.Mail_Compose_AttachmentDeleted);
        }
        return info.mis_banned ? UIHelper.getString(R.string.Mail_Compose_AttachmentBanned) : "";
    }

    /** Banned for a user who does not own it, so it can't be opened. */
    public static boolean isRestricted(BannedInfo info) {
        return info.mis_banned && !info.mis_owner;
    }
}
