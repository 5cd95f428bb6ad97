/*
 * A canOpen check paired with openUrl, which takes a Context and UrlParams and returns a boolean.
 */
package app.navigation.routes;

import android.content.Context;

import com.ss.android.lark.biz.core.api.UrlParams;

public interface RouteUrlOpener {

    boolean canOpen(String url);

    boolean openUrl(Context context, String url, UrlParams param);
}
