package aj4;

/** The editor's @-mention list: opened at a caret height, closed, or asked to rename an entry. */
public interface MentionCallback {
    void onMentionEnd();

    void onEditName(String atKey, String atName);

    void onMentionStart(int y, int menuHeight);
}
