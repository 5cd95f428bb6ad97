package com.ss.android.lark.mail.impl.utils;

import android.app.Activity;

import com.ss.android.lark.mail.userscope.utils.UserScope2;

import java.util.UUID;

/** Ids for compose work and the source that its dialogs are reported under. */
public final class AttachmentNameUtils {
    private AttachmentNameUtils() {
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String getDialogSource(Activity activity, UserScope2 userScope) {
        return activity.getClass().getSimpleName() + "_" + userScope.getSession().getUserId();
    }
}
