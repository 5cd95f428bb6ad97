/*
 * Same two-method shape as RouteUrlOpener: test a URL, then open it with a Context and UrlParams.
 */
package app.navigation.routes;

import android.content.Context;

import com.ss.android.lark.biz.core.api.UrlParams;

public interface UrlOpener  {
    boolean canOpen(String url);
    boolean openUrl(Context context, String url, UrlParams params);
}
