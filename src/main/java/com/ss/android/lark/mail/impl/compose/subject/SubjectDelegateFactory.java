/*
 * Builds the compose screen's subject row by binding a SubjectView to views already inside the
 * given container.
 */
package com.ss.android.lark.mail.impl.compose.subject;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.android.lark.mail.userscope.utils.UserScope2;

/** Makes the subject row of a compose screen. */
public final class SubjectDelegateFactory {
    private SubjectDelegateFactory() {
    }

    public static SubjectView create(UserScope2 userScope, ViewGroup container, boolean fromDraft, Activity activity, SubjectHost host) {
        // The container must already hold the subject views, since SubjectView looks them up by
        // id.
        return new SubjectView(container, host);
    }
}
