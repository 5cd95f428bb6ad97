package com.larksuite.component.universe_design.notice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A notice banner: a line of text on a tinted strip. */
public class UDNotice extends AppCompatTextView {
    public UDNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
