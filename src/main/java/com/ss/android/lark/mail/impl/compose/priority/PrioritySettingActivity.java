/*
 * Lets the user pick a mail priority from a plain vertical list built in code, then reports the
 * pick through the event center and closes. launch passes a label and the current priority's enum
 * name as intent extras. onCreate reads both back and marks the matching row with a check. Each
 * row's click sends the unchanged label with its own type.
 */
package com.ss.android.lark.mail.impl.compose.priority;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity;

/** Picks a mail's priority; the pick goes to the compose events of the screen that asked. */
public class PrioritySettingActivity extends BaseMailFragmentActivity {
    private static final String EXTRA_LABEL = "priority_label";
    private static final String EXTRA_PRIORITY = "priority_value";

    public static void launch(Activity activity, String label, PriorityType current) {
        // A null current priority is sent as NORMAL, so the Normal row gets the check.
        activity.startActivity(new Intent(activity, PrioritySettingActivity.class).putExtra(EXTRA_LABEL, label)
                .putExtra(EXTRA_PRIORITY, current == null ? PriorityType.NORMAL.name() : current.name()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String label = getIntent().getStringExtra(EXTRA_LABEL);
        String current = getIntent().getStringExtra(EXTRA_PRIORITY);
        // Only these three are offered, in this order; an extra naming any other value, such as an
        // unknown priority, leaves every row unchecked.
        for (PriorityType type : new PriorityType[]{PriorityType.HIGH, PriorityType.NORMAL, PriorityType.LOW}) {
            TextView item = new TextView(this);
            item.setPadding(48, 36, 48, 36);
            // The match is on the enum name string, e.g. extra "HIGH" against HIGH.name().
            item.setText((type.name().equals(current) ? "✓ " : "") + MailStringUtils.getPriorityText(type));
            item.setOnClickListener(v -> {
                getMailUserServiceCollections().getEventCenter().notifyPriorityChanged(label, type);
                // Finishing right after notifying means one tap both reports and closes.
                finish();
            });
            list.addView(item);
        }
        setContentView(list);
    }
}
