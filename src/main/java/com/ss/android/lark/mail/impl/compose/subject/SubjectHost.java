package com.ss.android.lark.mail.impl.compose.subject;

import com.bytedance.lark.pb.email.client.v1.PriorityType;

/** What the subject row needs from the compose screen. */
public interface SubjectHost {
    int getImeHeight();

    void setBottomLineVisibility(int visibility);

    void requestEditorFocus();

    void scrollBy(int dy);

    PriorityType getPriority();
}
