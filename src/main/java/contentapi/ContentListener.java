package contentapi;

import android.webkit.WebView;

/** What the compose editor tells the view that shows it. */
public interface ContentListener {
    void onEditorReady();

    void onFirstContentfulPaint();

    void onRenderProcessGone(WebView view);

    void showKeyboardPanel();

    int getPageState();

    String getContainerName();
}
