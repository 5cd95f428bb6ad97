package com.ss.android.lark.mail.impl.settings.subsetting.attachment;

import com.ss.android.lark.featuregating.FeatureGating;

/** Whether attachments are checked with one status request (the attachment status v2 gate). */
public final class CalcScrollPosConf {
    private CalcScrollPosConf() {
    }

    public static boolean isEnabled() {
        return FeatureGating.getInstance().isCurrentEnable("larkmail.cli.attachment_status_v2");
    }
}
