package com.ss.android.lark.mail.impl.entity;

/** What a file viewer lets the user do with a file: whether it may be downloaded. */
public class DriveFileOperationMask {
    private boolean downloadAllowed = true;

    public void disableDownload() {
        downloadAllowed = false;
    }

    public void setDownloadAllowed(boolean allowed) {
        downloadAllowed = allowed;
    }

    public boolean isDownloadAllowed() {
        return downloadAllowed;
    }
}
