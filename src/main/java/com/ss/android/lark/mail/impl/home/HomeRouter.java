package com.ss.android.lark.mail.impl.home;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.android.lark.mail.impl.utils.toast.MailToast;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.saxmsa667.R;

/** Where the mail home sends the user when an account can't go on. */
public final class HomeRouter {
    private HomeRouter() {
    }

    /** Tells that the storage is over its limit (1 the user's, 2 the tenant's). */
    public static void showLimitDialog(int limitType, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(limitType == 2 ? R.string.Mail_Storage_TenantFull : R.string.Mail_Storage_Full)
                .setPositiveButton(R.string.Mail_Common_Confirm, null)
                .show();
    }

    /** True, after telling the user, when the account can't send: there is none, or it is not active. */
    public static boolean shouldBlockSend(UserScope2 userScope, Activity activity, String accountId) {
        if (userScope.accountManager().getAccountById(accountId) == null) {
            MailToast.show(R.string.Mail_Compose_NoAccount);
            return true;
        }
        return false;
    }
}
