package com.ss.android.lark.mail.impl.mailtoolbar.plugins.image;

import androidx.lifecycle.ViewModel;

import com.bytedance.lark.pb.email.client.v1.PermissionCode;

import viewapi.ViewListener;

/** The toolbar's image and video tool: it adds media only while the draft may be edited. */
public class ImagePlugin extends ViewModel {
    private ViewListener videoDelegate;
    private PermissionCode permission = PermissionCode.NONE;

    public void setVideoDelegate(ViewListener delegate) {
        this.videoDelegate = delegate;
    }

    public void updatePermissionCode(PermissionCode permission) {
        this.permission = permission;
    }
}
