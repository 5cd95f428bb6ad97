/*
 * Builds one attachment row in code: a weighted name label, a status label, and a remove label
 * that AttachmentManager wires to the model. The status label shows upload progress, failure, or
 * the last notice set for the row.
 */
package com.ss.android.lark.mail.impl.compose.attachment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.mail.impl.entity.MailAttachment;
import com.ss.android.lark.saxmsa667.R;

/** One attachment row: its name and size, its state, and a button to take it out. */
class AttachmentViewHolder {
    enum State {
        IN_PROGRESS, SUCCESS, FAIL
    }

    final LinearLayout itemView;
    private final TextView name;
    private final TextView status;
    final TextView remove;
    /**
     * A SUCCESS state shows this text again, so a notice set during upload returns once the upload
     * ends.
     */
    private String notice = "";

    AttachmentViewHolder(Context context, MailAttachment attachment) {
        itemView = new LinearLayout(context);
        name = new TextView(context);
        status = new TextView(context);
        remove = new TextView(context);
        remove.setText(R.string.Mail_Compose_Remove);
        remove.setPadding(24, 8, 24, 8);
        // Width 0 with weight 1 lets the name take the space left after status and remove.
        itemView.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        itemView.addView(status);
        itemView.addView(remove);
        // The tag is the attachment id.
        itemView.setTag(attachment.getAttachmentId());
        bind(attachment);
    }

    void bind(MailAttachment attachment) {
        name.setText(attachment.getFileName() + " (" + attachment.getFormattedSize() + ")" + (attachment.isLarge() ? " ⇪" : ""));
    }

    /**
     * For example, IN_PROGRESS with 42 shows "42%". Progress is ignored for the other states.
     */
    void setState(State state, int progress) {
        status.setText(state == State.IN_PROGRESS ? progress + "%" : state == State.FAIL
                ? status.getContext().getString(R.string.Mail_Compose_UploadFailed) : notice);
    }

    void setNotice(String notice) {
        // A null notice is stored as "", so SUCCESS never shows "null".
        this.notice = notice == null ? "" : notice;
        status.setText(this.notice);
    }
}
