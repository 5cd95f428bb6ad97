package com.bytedance.lynx.webview.glue;

import android.webkit.WebView;

// Stand-in for the maker's web view SDK glue (TTWebView): the extension point that hears a web view's
// render process die.
public interface IWebViewExtension {
    interface RenderProcessGoneListener {
        boolean onRenderProcessGone(WebView view, TTRenderProcessGoneDetail detail);
    }
}
