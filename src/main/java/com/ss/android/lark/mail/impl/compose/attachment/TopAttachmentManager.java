/*
 * Adds a horizontal scroller to AttachmentManager that jumps to its right end after each full
 * rebuild of the list.
 */
package com.ss.android.lark.mail.impl.compose.attachment;

import android.app.Activity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ss.android.lark.mail.userscope.utils.UserScope2;

import viewapi.ViewListener;

/** The attachment list shown in a row above the body, scrolled sideways to each new attachment. */
public class TopAttachmentManager extends AttachmentManager {
    private HorizontalScrollView topScroller;

    public TopAttachmentManager(UserScope2 userScope, Activity activity, LinearLayout container, ViewListener viewListener, AttachmentModel model) {
        super(userScope, activity, container, viewListener, model);
    }

    public void bindTopScroller(HorizontalScrollView scroller) {
        this.topScroller = scroller;
    }

    @Override
    void refreshList() {
        super.refreshList();
        if (topScroller != null) {
            // Posted to the scroller's queue so the rebuilt rows are measured first. Rows added by
            // upload alone skip refreshList and don't scroll.
            topScroller.post(() -> topScroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
        }
    }
}
