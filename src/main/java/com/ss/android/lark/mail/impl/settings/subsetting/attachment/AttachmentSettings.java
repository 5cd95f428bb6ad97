package com.ss.android.lark.mail.impl.settings.subsetting.attachment;

import com.ss.android.lark.featuregating.FeatureGating;

/** Whether attachments taken over from another mail are held to the external-sending rules. */
public final class AttachmentSettings {
    private AttachmentSettings() {
    }

    public static boolean isEnabled() {
        return FeatureGating.getInstance().isCurrentEnable("larkmail.cli.external_attachment");
    }
}
