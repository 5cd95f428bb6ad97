package com.ss.android.appcenter.business.tab.fragmentv3.component.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A template page's error state: its text asks to tap to try again, at the height of the part it
 * stands for.
 */
public class TemplateErrorView extends AppCompatTextView {
    public TemplateErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setErrorHeight(int height) {
        setMinHeight(height);
    }
}
