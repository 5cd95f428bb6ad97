/*
 * A time editor built in code: a label, a five-minute step button, confirm and cancel. The span is
 * kept in a TimeData in seconds, and stepping shifts start and end together. Both showing and
 * confirming pass the time through checked, which may replace it, so the label already shows the
 * moved time.
 */
package com.ss.android.lark.mail.impl.widget.time;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.mail.userscope.rust.MailRustClient;
import com.ss.android.lark.saxmsa667.R;

/**
 * Picks when a mail is sent: the time shown starts at the given one and moves on in five-minute
 * steps; a time that the validator calls past is moved to its earliest allowed time.
 */
public class EditMultiTimeFragment extends Fragment {
    private static final long STEP_SECONDS = 300;
    private final TimeEditListener listener;
    private TimeData time;
    private TimeValidator validator;
    private TextView timeText;

    public interface TimeEditListener {
        void onTimeSelected(TimeData time);

        void onCancel();
    }

    public interface TimeValidator {
        boolean isPast(long time);

        long getMinTime();
    }

    /** For the system, which rebuilds the editor after rotation or process restore: no listener, the time now. */
    public EditMultiTimeFragment() {
        // Start and end are both the current time, in seconds since the epoch.
        this(null, new TimeData(System.currentTimeMillis() / 1000L, System.currentTimeMillis() / 1000L, false, null), 0, false, null);
    }

    public EditMultiTimeFragment(TimeEditListener listener, TimeData time, int mode, boolean allDay, MailRustClient client) {
        this.listener = listener;
        this.time = time;
    }

    /**
     * Without a validator, no time is ever moved.
     */
    public void setTimeValidator(TimeValidator validator) {
        this.validator = validator;
    }

    public void updateTime(TimeData time, int mode) {
        this.time = time;
        showTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        timeText = new TextView(inflater.getContext());
        Button later = new Button(inflater.getContext());
        later.setText("+5 min");
        later.setOnClickListener(v -> {
            // Example: start 1000 and end 1600 become 1300 and 1900; the new TimeData is not
            // all-day and has no time zone.
            time = new TimeData(time.getStartTime() + STEP_SECONDS, time.getEndTime() + STEP_SECONDS, false, null);
            showTime();
        });
        Button confirm = new Button(inflater.getContext());
        confirm.setId(R.id.mail_time_confirm);
        confirm.setText(R.string.Mail_Common_Confirm);
        confirm.setOnClickListener(v -> {
            // An editor rebuilt by the system has no listener, so confirm and cancel do nothing.
            if (listener != null) {
                listener.onTimeSelected(checked());
            }
        });
        Button cancel = new Button(inflater.getContext());
        cancel.setText(R.string.Mail_Common_Cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        root.addView(timeText);
        root.addView(later);
        root.addView(confirm);
        root.addView(cancel);
        showTime();
        return root;
    }

    private TimeData checked() {
        // isPast gets seconds while getMinTime is divided by 1000, so it is read as milliseconds;
        // the length of the span is kept. Example: start 1000, end 1600, min 2000000 ms gives 2000
        // and 2600. The field itself is replaced, so later steps start from the moved time.
        if (validator != null && validator.isPast(time.getStartTime())) {
            long min = validator.getMinTime() / 1000L;
            time = new TimeData(min, min + time.getEndTime() - time.getStartTime(), false, null);
        }
        return time;
    }

    private void showTime() {
        if (timeText != null) {
            // Seconds are turned back into milliseconds for formatting; timeText is null before
            // onCreateView, so updateTime before then only stores the time.
            timeText.setText(DateFormat.format("yyyy-MM-dd HH:mm", checked().getStartTime() * 1000L));
        }
    }
}
