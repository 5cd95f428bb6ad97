/*
 * Hosts the compose body in a WebView and keeps a local copy of its HTML in the html field. The
 * page overwrites that copy through the bridge, and loadHtml and upload results also set it.
 * Commands go through call, which builds one guarded script per command. Queries go through query,
 * which parks a callback in pending under a fresh id and passes that id to the page; onResult
 * later removes and runs it on the main thread. pageReady is set only by the page's onReady and
 * cleared by release, and fetchBody chooses its path by it.
 */
package com.ss.android.lark.mail.impl.mailtoolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bytedance.lark.pb.email.client.v1.PermissionCode;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTRenderProcessGoneDetail;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.compose.ComposePresenter;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailImage;
import com.ss.android.lark.mail.impl.entity.SenderInfo;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aj4.ContentChangeCallback;
import aj4.InvokeAIHandler;
import aj4.MentionCallback;
import aj4.WebviewContentChangeCallback;
import bodyfetch.BodyFetchCallback;
import contentapi.ContentListener;

/**
 * The compose body editor: a web page (assets/mail_editor.html) in a web view. The page reports its
 * content on each change, so the body is always at hand here; commands and queries go to the page
 * as script calls, their answers come back through the page's bridge.
 */
public class ComposeWebView {
    private static final String EDITOR_URL = "file:///android_asset/mail_editor.html";
    private static final String IMAGE_SCHEME = "mailimage://";
    private static final Pattern DOC_LINK = Pattern.compile("href=\"(https?://[^\"]*/(?:docx?|sheets?|wiki)/([A-Za-z0-9]+)[^\"]*)\"");
    /**
     * Static, so a path added by any editor is served to every editor; insertImage adds to it and
     * nothing shown removes from it. It is synchronized because interceptRequest reads it from the
     * thread the WebView loads resources on, while insertImage adds from the caller's thread.
     */
    private static final Set<String> INSERTED_IMAGES = Collections.synchronizedSet(new HashSet<>());

    public enum FetchBodyType {
        Send, Draft
    }

    /** A stored draft to show in the editor. */
    public static class DraftRender {
        public String traceId;
        public String html;

        public DraftRender(String traceId, String html) {
            this.traceId = traceId;
            this.html = html;
        }
    }

    public interface SelectionCallback {
        void onSelection(String selectedText, int replaceMode, String messageId);
    }

    public interface TextCallback {
        void onText(String text, boolean onlySaveSelection);
    }

    public interface HistoryCallback {
        void onHistoryScenario(Boolean isHistoryScenario);
    }

    private final WebView webView;
    /**
     * Query callbacks keyed by the id passed to the page; onResult removes each entry as it runs
     * it, so a callback runs at most once.
     */
    private final Map<Integer, Consumer<String>> pending = new HashMap<>();
    /**
     * Incremented before use, so the first query id is 1.
     */
    private int nextQuery;
    /**
     * loadHtml maps null to the empty string; the page's onContent replaces this copy whenever the
     * body changes.
     */
    private String html = "";
    /**
     * Taken from the action in bind and handed back with each fetched body.
     */
    private String messageId = "";
    private ContentListener contentListener;
    private ContentChangeCallback contentChangeCallback;
    private WebviewContentChangeCallback webviewContentChangeCallback;
    private InvokeAIHandler invokeAIHandler;
    private MentionCallback mentionCallback;
    private IWebViewExtension.RenderProcessGoneListener renderProcessGoneListener;
    private View focusTarget;
    private boolean noCalendarEvent;
    /**
     * Last value from setImeHeight, 0 until then; resetBottomPadding restores it.
     */
    private int imeHeight;
    private boolean pageReady;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public ComposeWebView(Context context, ViewModelStoreOwner owner, String pageId, LifecycleOwner lifecycleOwner) {
        webView = new WebView(context);
        // Script must run both for the editor page itself and for the evaluateJavascript calls
        // that carry every command.
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the Bridge methods as window.mailEditor.
        webView.addJavascriptInterface(new Bridge(), "mailEditor");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return interceptRequest(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // A listener set through setRenderProcessGoneListener takes over: its answer is
                // returned and contentListener is not told.
                if (renderProcessGoneListener != null) {
                    return renderProcessGoneListener.onRenderProcessGone(view, new TTRenderProcessGoneDetail(detail.didCrash()));
                }
                if (contentListener != null) {
                    contentListener.onRenderProcessGone(view);
                }
                // Returning true tells the WebView the loss was handled, so the app process is not
                // killed along with the renderer.
                return true;
            }
        });
    }

    /** Serves the images put in the body from their device files; null for any other request. */
    public static WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        String url = request == null ? null : request.getUrl().toString();
        // Only urls of the image scheme whose path insertImage registered are served; any other
        // request returns null and the WebView loads it as usual.
        if (url == null || !url.startsWith(IMAGE_SCHEME)
                || !INSERTED_IMAGES.contains(url.substring(IMAGE_SCHEME.length()))) {
            return null;
        }
        try {
            // The MIME type is a wildcard and the encoding null; the stream reads the file at the
            // path after the prefix.
            return new WebResourceResponse("image/*", null, new FileInputStream(new File(url.substring(IMAGE_SCHEME.length()))));
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a missing or unreadable file just yields
            // no response.
            return null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void bind(ComposePresenter presenter, ContentListener listener, Activity activity, ComposeMailAction action) {
        this.contentListener = listener;
        // A null action leaves the message id empty.
        this.messageId = action == null ? "" : action.getMailId();
    }

    public void loadEditor() {
        webView.loadUrl(EDITOR_URL);
    }

    public void loadHtml(String content) {
        // The local copy is set at once, so fetchBody returns this content even before the page
        // has loaded or answered.
        html = content == null ? "" : content;
        call("setContent", html);
    }

    public void renderDraft(Activity activity, DraftRender render) {
        loadHtml(render.html);
    }

    public void reset() {
        loadHtml("");
    }

    /** Hands the body to the callback, after the calls already made. */
    public void fetchBody(BodyFetchCallback callback, FetchBodyType type) {
        // Reads html when it runs, not when fetchBody is called, so content the page reported in
        // the meantime is included.
        Runnable fetch = () -> callback.onContentFetched(html, html, messageId, docLinks(html), null);
        if (pageReady) {
            // The history answer itself is ignored; the query is a round trip, so the fetch runs
            // only after the page answers, on the main thread via onResult. If release clears
            // pending first, the callback never runs.
            query("history", value -> fetch.run());
        } else {
            // With no ready page there is nothing to wait for, so the fetch is just posted to the
            // main thread.
            HandlerUtils.post(fetch);
        }
    }

    /**
     * Collects every match in order, so a link that appears twice is listed twice; a body without
     * links gives an empty list.
     */
    private static List<MailDocsPermissionConfig> docLinks(String body) {
        List<MailDocsPermissionConfig> links = new ArrayList<>();
        Matcher matcher = DOC_LINK.matcher(body);
        while (matcher.find()) {
            links.add(new MailDocsPermissionConfig(matcher.group(1), matcher.group(2), 0));
        }
        return links;
    }

    public void setContentChangeCallback(ContentChangeCallback callback) {
        this.contentChangeCallback = callback;
    }

    public void setWebviewContentChangeCallback(WebviewContentChangeCallback callback) {
        this.webviewContentChangeCallback = callback;
    }

    public void setInvokeAIHandler(InvokeAIHandler handler) {
        this.invokeAIHandler = handler;
    }

    /** The user asked for the AI assistant from the editor. */
    public void invokeAI() {
        if (invokeAIHandler != null) {
            invokeAIHandler.onInvokeAI();
        }
    }

    public void setMentionCallback(MentionCallback callback) {
        this.mentionCallback = callback;
    }

    public void setRenderProcessGoneListener(IWebViewExtension.RenderProcessGoneListener listener) {
        this.renderProcessGoneListener = listener;
    }

    public boolean isFocused() {
        return webView.isFocused();
    }

    public void setFocusTarget(View target) {
        this.focusTarget = target;
    }

    public void requestEditorFocus(Runnable then) {
        // Android focus is requested first, then the page is asked to place its caret; then runs
        // once the page answers.
        webView.requestFocus();
        query("focus", value -> then.run());
    }

    public void getSelectedText(Consumer<String> consumer) {
        // The answer is a JSON array whose first element is the text; optString gives an empty
        // string when it is missing. A reply that is not an array throws, and query logs it
        // without calling the consumer.
        query("selection", value -> consumer.accept(new JSONArray(value).optString(0)));
    }

    public void querySelection(SelectionCallback callback) {
        query("selection", value -> {
            JSONArray result = new JSONArray(value);
            // Elements are the text, the replace mode and the message id; missing ones become an
            // empty string or 0.
            callback.onSelection(result.optString(0), result.optInt(1), result.optString(2));
        });
    }

    public void queryText(TextCallback callback) {
        query("text", value -> {
            JSONArray result = new JSONArray(value);
            callback.onText(result.optString(0), result.optBoolean(1));
        });
    }

    public void queryHistoryScenario(HistoryCallback callback) {
        // parseBoolean is true only for the text true, in any case; null or anything else gives
        // false.
        query("history", value -> callback.onHistoryScenario(Boolean.parseBoolean(value)));
    }

    public void fetchImages(Consumer<String> consumer) {
        // Wrapping the answer as the value of v lets any JSON value parse: a JSON string yields
        // its text unquoted, and an array or object yields its JSON text.
        query("images", value -> consumer.accept(new JSONObject("{\"v\":" + value + "}").optString("v")));
    }

    public void insertImage(MailImage image) {
        // Registered before the tag is sent, so the page's request for this src already finds the
        // path.
        INSERTED_IMAGES.add(image.getPath());
        // The id attribute comes right before src; the pattern in updateImageUploadResult depends
        // on that order.
        call("insertHtml", "<img id=\"" + image.getImageId() + "\" src=\"" + IMAGE_SCHEME + image.getPath() + "\">");
    }

    public void retryUploadImage(String imageId, String filePath) {
        // The old image is removed by id first, so the same id does not end up in the body twice.
        call("removeImages", new JSONArray().put(imageId));
        insertImage(new MailImage(imageId, filePath));
    }

    public void retryImageUpload() {
        // Resends the whole local copy, so the page is redrawn from whatever html last held.
        call("setContent", html);
    }

    public void removeUploadingImages(String[] imageIds) {
        JSONArray ids = new JSONArray();
        for (String id : imageIds) {
            ids.put(id);
        }
        call("removeImages", ids);
    }

    public void updateImageUploadProgress(String imageId, int progress) {
        call("setImageProgress", imageId, progress);
    }

    public void updateImageUploadResult(String imageId, boolean success, String url, long size, String token) {
        if (success) {
            html = html.replaceAll("id=\"" + Pattern.quote(imageId) + "\" src=\"[^\"]*\"",
                    "id=\"" + imageId + "\" src=\"" + url + "\"");
            call("setContent", html);
        }
    }

    /** Puts an AI result in the body: in place of the selection, or after it. */
    public void insertAiResult(String resultHtml, boolean replaceSelection) {
        call(replaceSelection ? "insertHtml" : "appendHtml", resultHtml);
    }

    public void setSignature(String signature) {
        call("setSignature", signature);
    }

    public void insertSignature(String signatureId, String content) {
        call("insertSignature", content);
    }

    public void clearSignature() {
        call("clearSignature");
    }

    public void updateSender(SenderInfo sender, String address) {
        call("setSender", sender.name, address);
    }

    public void updateMentionName(String atKey, String atName) {
        call("replaceMention", atKey, atName);
    }

    /** Only full permission edits the body. */
    public void updatePermission(Activity activity, PermissionCode permission) {
        call("setEditable", permission == PermissionCode.NONE);
    }

    public void setBottomPadding(int px) {
        call("setPadding", px);
    }

    public void resetBottomPadding() {
        // Falls back to the last IME height, which is 0 if none was set.
        call("setPadding", imeHeight);
    }

    public void setImeHeight(int px) {
        imeHeight = px;
    }

    public void setNoCalendarEvent(boolean noCalendarEvent) {
        this.noCalendarEvent = noCalendarEvent;
        // The page gets the inverse: true means the calendar event is shown.
        call("setCalendarEvent", !noCalendarEvent);
    }

    /** Puts a link to uri at the caret. */
    public void handleUri(String uri) {
        // The uri is HTML-escaped for both the attribute and the link text, so quotes or angle
        // brackets in it stay text.
        call("insertHtml", "<a href=\"" + TextUtils.htmlEncode(uri) + "\">" + TextUtils.htmlEncode(uri) + "</a>");
    }

    public void onPageChanged() {
        // Only the Android focus is dropped; the page is not told.
        webView.clearFocus();
    }

    public void release() {
        // Dropping pending means answers that arrive later find no entry and are ignored. Until
        // onReady comes again, fetchBody no longer waits on the page.
        pending.clear();
        pageReady = false;
        contentListener = null;
    }

    public void destroy() {
        release();
        webView.stopLoading();
    }

    /**
     * Like Consumer but allowed to throw, so the JSON parsing in the query callers needs no try
     * block; query catches and logs.
     */
    private interface Answer {
        void accept(String value) throws Exception;
    }

    private void query(String function, Answer answer) {
        int id = ++nextQuery;
        pending.put(id, value -> {
            try {
                answer.accept(value);
            } catch (Exception e) {
                // A failing answer is logged with the function name and the raw value, and the
                // caller's callback is not called.
                android.util.Log.e("ComposeWebView", function + " answered " + value, e);
            }
        });
        // The id is the only argument; the page hands it back to onResult with its answer.
        call(function, id);
    }

    private void call(String function, Object... args) {
        // Every command is guarded in the script: window.editor&&editor.f&&editor.f(...) does
        // nothing if the page has not defined the editor or that function, so commands sent before
        // load are dropped, not queued.
        StringBuilder script = new StringBuilder("window.editor&&editor.").append(function).append("&&editor.")
                .append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            // Strings become JSON string literals; other values use their text form, so numbers
            // and booleans become literals, a JSONArray its JSON text and null becomes null. For
            // example, call("setPadding", 12) runs
            // window.editor&&editor.setPadding&&editor.setPadding(12).
            script.append(i == 0 ? "" : ",").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        // No result callback is given; answers come back only through the bridge.
        webView.evaluateJavascript(script.append(')').toString(), null);
    }

    /** The page's calls; they come on the web view's thread and are handled on the main one. */
    private final class Bridge {
        @JavascriptInterface
        public void onContent(String content) {
            HandlerUtils.post(() -> {
                // Replaces the local copy that fetchBody and updateImageUploadResult read.
                html = content;
                if (contentChangeCallback != null) {
                    contentChangeCallback.onContentChange();
                }
            });
        }

        @JavascriptInterface
        public void onClipboard(String action) {
            HandlerUtils.post(() -> {
                if (webviewContentChangeCallback != null) {
                    webviewContentChangeCallback.onClipboardAction(action);
                }
            });
        }

        @JavascriptInterface
        public void onResult(int id, String value) {
            HandlerUtils.post(() -> {
                // remove consumes the entry, so a second answer with the same id, or one after
                // release, finds nothing.
                Consumer<String> answer = pending.remove(id);
                if (answer != null) {
                    answer.accept(value);
                }
            });
        }

        /** The user tapped an @-mention to rename it. */
        @JavascriptInterface
        public void onEditName(String atKey, String atName) {
            HandlerUtils.post(() -> {
                if (mentionCallback != null) {
                    mentionCallback.onEditName(atKey, atName);
                }
            });
        }

        @JavascriptInterface
        public void onReady() {
            HandlerUtils.post(() -> {
                // Set before the listener is told, so a fetchBody made from onEditorReady already
                // waits on the page.
                pageReady = true;
                if (contentListener != null) {
                    // First paint is reported before ready, always in this order.
                    contentListener.onFirstContentfulPaint();
                    contentListener.onEditorReady();
                }
            });
        }
    }
}
