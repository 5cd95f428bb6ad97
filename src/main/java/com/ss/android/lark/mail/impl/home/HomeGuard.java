package com.ss.android.lark.mail.impl.home;

import android.app.Activity;

import com.ss.android.lark.mail.userscope.utils.UserScope2;

/** Checks that the user's mail may take more mail. */
public final class HomeGuard {
    private HomeGuard() {
    }

    /** True, after telling the user, when the mail storage is full. */
    public static boolean checkStorageFull(Activity activity, UserScope2 userScope) {
        if (userScope.getMailSettings().isStorageFull()) {
            HomeRouter.showLimitDialog(1, activity);
            return true;
        }
        return false;
    }
}
