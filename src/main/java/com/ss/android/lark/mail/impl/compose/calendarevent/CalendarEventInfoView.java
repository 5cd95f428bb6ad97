/*
 * Shows a draft's calendar event as a row with a weighted title and a delete label built in code.
 * setData fills the row and shows or hides it. The view's visibility decides whether
 * getDraftCalendarEvent returns the event.
 */
package com.ss.android.lark.mail.impl.compose.calendarevent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.mail.impl.entity.MailDraftCalendarEvent;
import com.ss.android.lark.saxmsa667.R;

/** The calendar event of a draft: its title, a tap to open it and a button to take it out. */
public class CalendarEventInfoView extends LinearLayout {
    private final TextView title;
    private final TextView delete;
    private MailDraftCalendarEvent event;

    public CalendarEventInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        delete = new TextView(context);
        delete.setText(R.string.Mail_Event_Delete);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(delete);
    }

    public void setData(MailDraftCalendarEvent event) {
        this.event = event;
        title.setText(event == null ? "" : event.summary);
        // A null event hides the whole row and clears the title.
        setVisibility(event == null ? View.GONE : View.VISIBLE);
    }

    public MailDraftCalendarEvent getDraftCalendarEvent() {
        // Returns null while hidden even if an event was set, so hiding the view drops the event
        // from what callers read.
        return getVisibility() == View.VISIBLE ? event : null;
    }

    public void setClickListener(View.OnClickListener listener) {
        // Only taps on the title open the event, not taps on the delete label.
        title.setOnClickListener(listener);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        delete.setOnClickListener(listener);
    }
}
