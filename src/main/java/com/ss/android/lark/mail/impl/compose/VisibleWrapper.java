/*
 * Keeps four flags and works out the toggle's visibility from all of them after each setter.
 */
package com.ss.android.lark.mail.impl.compose;

import android.view.View;

/** The "Cc/Bcc" toggle at the end of the To row: shown while Cc and Bcc are folded away. */
class VisibleWrapper {
    private final View toggle;
    private boolean expanded;
    private boolean sendSeparately;
    /**
     * The constructor never calls update, so the view keeps its layout visibility until the first
     * setter runs.
     */
    private boolean viewPermission = true;
    private boolean visible = true;

    VisibleWrapper(View toggle) {
        this.toggle = toggle;
    }

    void setOnToggleClickListener(View.OnClickListener listener) {
        toggle.setOnClickListener(listener);
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        update();
    }

    void setSendSeparately(boolean sendSeparately) {
        this.sendSeparately = sendSeparately;
        update();
    }

    void setViewPermission(boolean viewPermission) {
        this.viewPermission = viewPermission;
        update();
    }

    void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    private void update() {
        // The toggle is VISIBLE only when visible and viewPermission are true and Cc/Bcc is
        // neither expanded nor sent separately. Otherwise it is GONE and takes no space.
        toggle.setVisibility(visible && viewPermission && !expanded && !sendSeparately ? View.VISIBLE : View.GONE);
    }
}
