/*
 * Declares mail operations for other modules: checking and opening URLs, opening from a
 * notification intent or an eml Uri, launching contact selection, and flag queries.
 */
package app.navigation.routes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Map;

public interface MailBridge {


    boolean canOpen(String url);

    boolean open(final Context context, final String url, Map<String, String> map);

    boolean isSupportMailTo();

    void goEmailContactActivity(final Context context, final Bundle arguments, Fragment fragment);

    String getOpenMailFromNoticeKey();

    boolean isMailPushOptimizeFGOpen();

    void openEml(final Context mContext, Uri mUri, boolean flag);

    /**
     * Takes the whole notification Intent and returns a boolean result.
     */
    boolean openMailFromNotify(final Context context, final Intent intent);

    boolean hasMailUnbundleBenefit();
}
