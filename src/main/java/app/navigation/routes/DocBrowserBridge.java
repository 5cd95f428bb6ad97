/*
 * Declares the document browser operations other modules call: opening document links from URLs,
 * bundles or fragments, reading config and argument maps, leader share settings, preloading and
 * web view clipping.
 */
package app.navigation.routes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.browser.dependency.IBrowserModuleDependency;

import java.util.Map;

public interface DocBrowserBridge {

    boolean openDocUrlForResult(Context context, String link, int requestCode, int reqId, Map<String, String> args);

    /**
     * Unlike openDocUrl, this one also takes the Fragment that the document is opened in.
     */
    boolean openDocInFragment(Context context, String link, Map<String, String> args, Fragment fragment);

    IBrowserModuleDependency.DocDependency getDocBrowserConfig();

    docs.IconAdapterHost getDocConfig();

    boolean isDocUrl(String url);

    void setShowLeaderShare(boolean share);

    void unregisterLeaderShare();

    Map<String, String> getDocArgs();

    Map<String, String> getDocArgsOther();

    void onContactMobileBeanClick(String content);

    boolean handleDocIntent(Context context, Bundle extras);

    boolean hasLeader();

    void updateLeaderShareSetting(boolean share, IGetDataCallback<Boolean> callBack);

    /**
     * Returns a boolean at once and also takes a callback, so a value can come back both ways.
     */
    boolean getLeaderShareSetting(IGetDataCallback<Boolean> callBack);

    boolean openDocUrl(Context context, String link, Map<String, String> args);

    void preloadDocs(Context context);

    void prepareDocs();

    void stopClip(WebView webView);

    /**
     * Takes a JSON string along with the web view; stopClip takes only the view.
     */
    void clip(WebView webView, String json);

    boolean openDocFromBundle(Context context, Bundle extras);

    void goDocsSelector(Activity activity, Fragment fragment, int requestCode, String param,
                        String inputTagId, String inputStatus, boolean isExposed);

    void setShareCallback(docs.LobbyStateListenerHolder listener);

    /**
     * Takes the host, path and query parameters separately and returns one URL string.
     */
    String buildDocUrl(String host, String path, Map<String, String> params);
}
