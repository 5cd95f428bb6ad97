/*
 * Builds an action sheet in code. The Builder collects the context, a header Info, the action
 * items, the listener and the width, and build hands them to the private constructor. show(parent)
 * then makes a vertical list of a header row and one text row per item, sets it as the content and
 * shows the dialog. A tapped row closes the sheet and then calls the item's dispatch, which calls
 * the listener method for that item with the parent view given to show.
 */
package com.ss.android.lark.mail.impl.view.dialog.action;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A sheet of actions on a mail: a header (icon, title, sub-title) and one row for each action. */
public class ActionDialog extends Dialog {
    /**
     * Read when show runs, so Builder setters called after build still take effect.
     */
    private final Builder builder;

    private ActionDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    public static class Info {
        public final int iconRes;
        public final String title;
        public final String subTitle;

        public Info(int iconRes, String title, String subTitle) {
            this.iconRes = iconRes;
            this.title = title;
            this.subTitle = subTitle;
        }
    }

    /** One action: its text, whether it can be tapped and how its corners are drawn. */
    public abstract static class ActionItem {
        public enum DisplayType {
            CIRCLE, TOP_CIRCLE, BOTTOM_CIRCLE, SQUARE
        }

        /**
         * Corners are square unless set otherwise.
         */
        private DisplayType displayType = DisplayType.SQUARE;
        private boolean enable = true;

        public void setDisplayType(DisplayType displayType) {
            this.displayType = displayType;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isEnable() {
            return enable;
        }

        public abstract String getText(Context context);

        /** Hands the tap to the listener's method for this action. */
        public abstract void dispatch(ActionItemListener listener, View parent);
    }

    /** Shows the sheet for the view it was opened from. */
    public void show(View parent) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(getContext());
        // info and its subTitle must be set before show. An empty sub-title leaves the title alone
        // in the header; otherwise the sub-title goes on a second line.
        header.setText(builder.info.subTitle.isEmpty() ? builder.info.title : builder.info.title + "\n" + builder.info.subTitle);
        header.setCompoundDrawablesWithIntrinsicBounds(builder.info.iconRes, 0, 0, 0);
        list.addView(header);
        for (ActionItem item : builder.items) {
            TextView row = new TextView(getContext());
            row.setText(item.getText(getContext()));
            row.setPadding(32, 24, 32, 24);
            // A disabled row is drawn as disabled and, as disabled Android views do, ignores taps.
            row.setEnabled(item.isEnable());
            row.setOnClickListener(v -> {
                // The sheet closes before the listener runs.
                dismiss();
                item.dispatch(builder.listener, parent);
            });
            list.addView(row);
        }
        // The width comes from setWidth and is 0 when it was never set; the height wraps the rows.
        setContentView(list, new LinearLayout.LayoutParams(builder.width, LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }

    public static class Builder {
        private final Context context;
        private final String source;
        private Info info;
        /**
         * Empty by default, so a sheet with no items shows only the header.
         */
        private List<ActionItem> items = new ArrayList<>();
        private ActionItemListener listener;
        private int width;
        private int height;

        public Builder(Context context, String source) {
            this.context = context;
            this.source = source;
        }

        public Builder setInfo(Info info) {
            this.info = info;
            return this;
        }

        public Builder setItems(List<ActionItem> items) {
            this.items = items;
            return this;
        }

        public Builder setListener(ActionItemListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ActionDialog build() {
            return new ActionDialog(this);
        }
    }
}
