package com.ss.android.lark.mail.impl.mailtoolbar.plugins.attachment;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import viewapi.ViewListener;

/** The toolbar's attachment tool: it asks the system for files, which come back to the screen. */
public class AttachmentPlugin extends ViewModel {
    public static final int REQUEST_PICK_FILES = 2301;
    private ViewListener delegate;

    public void setDelegate(ViewListener delegate) {
        this.delegate = delegate;
    }

    public void pickFiles(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_PICK_FILES);
    }
}
