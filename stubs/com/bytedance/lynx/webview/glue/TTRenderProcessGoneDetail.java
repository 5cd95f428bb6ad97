package com.bytedance.lynx.webview.glue;

// Stand-in for the maker's web view SDK glue (TTWebView): why a render process went away.
public class TTRenderProcessGoneDetail {
    private final boolean didCrash;

    public TTRenderProcessGoneDetail(boolean didCrash) {
        this.didCrash = didCrash;
    }

    public boolean didCrash() {
        return didCrash;
    }
}
