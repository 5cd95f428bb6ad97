/*
 * Binds the subject row's edit text, priority label and cover label, found by id in a container,
 * and works with the compose screen only through the host. initView must run after construction:
 * it wires the keyboard action to move focus to the body and shows the host's current priority.
 * Only the subject text goes into a draft through fillDraft. The cover is kept in a field and
 * shown as text.
 */
package com.ss.android.lark.mail.impl.compose.subject;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;

/** The subject row of the compose screen: the subject, its priority mark and the cover. */
public class SubjectView {
    private final SubjectHost host;
    private final EditText subjectEdit;
    private final TextView priorityView;
    private final TextView coverView;
    private String cover;

    SubjectView(ViewGroup container, SubjectHost host) {
        this.host = host;
        // Views are looked up once here; each later call works on these references.
        subjectEdit = container.findViewById(com.ss.android.lark.saxmsa667.R.id.compose_subject_edit);
        priorityView = container.findViewById(com.ss.android.lark.saxmsa667.R.id.compose_subject_priority);
        coverView = container.findViewById(com.ss.android.lark.saxmsa667.R.id.compose_subject_cover);
    }

    /** Enter in the subject moves on to the body. */
    public void initView() {
        subjectEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Focus moves to the body on any editor action, but only IME_ACTION_NEXT is reported
            // as handled, so other actions still get their default handling.
            host.requestEditorFocus();
            return actionId == EditorInfo.IME_ACTION_NEXT;
        });
        setPriorityType(host.getPriority());
    }

    public String getSubject() {
        return subjectEdit.getText().toString();
    }

    public void setSubject(String subject) {
        subjectEdit.setText(subject);
    }

    public void setSubjectText(String text) {
        setSubject(text);
    }

    public EditText getSubjectEditText() {
        return subjectEdit;
    }

    public void fillDraft(MailDraft draft) {
        draft.setSubject(getSubject());
    }

    public void hideCursor() {
        subjectEdit.setCursorVisible(false);
    }

    public void setEnabled(boolean enabled) {
        subjectEdit.setEnabled(enabled);
    }

    /** A priority other than normal shows beside the subject. */
    public void setPriorityType(PriorityType priority) {
        // E.g. HIGH shows its text, while NORMAL, UNKNOWN_PRIORITY or null hide the mark and clear
        // its text.
        boolean shown = priority != null && priority != PriorityType.NORMAL && priority != PriorityType.UNKNOWN_PRIORITY;
        priorityView.setVisibility(shown ? View.VISIBLE : View.GONE);
        priorityView.setText(shown ? MailStringUtils.getPriorityText(priority) : "");
    }

    public void setCover(String cover) {
        this.cover = cover;
        // Null or an empty string hides the cover label; reset passes null.
        coverView.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
        coverView.setText(cover);
    }

    /** The cover is shown from its address at once, so it never waits to load or fails to. */
    public boolean isCoverLoading() {
        return false;
    }

    public boolean isCoverUploadFailed() {
        return false;
    }

    public void notifyLayoutChanged() {
        subjectEdit.requestLayout();
    }

    public void reset() {
        // Reset clears the subject and the cover but leaves the priority mark as it is.
        setSubject("");
        setCover(null);
    }
}
