package aj4;

/** The editor's clipboard actions, scroll requests and caret moves. */
public interface WebviewContentChangeCallback {
    void onClipboardAction(String text);

    void scrollTo(int y);

    void onCaretChanged(int y, boolean isLongTouch);
}
