package aj4;

/** The editor's content changed. */
public interface ContentChangeCallback {
    void onContentChange();
}
