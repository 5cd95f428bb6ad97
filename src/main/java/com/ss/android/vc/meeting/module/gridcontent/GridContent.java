package com.ss.android.vc.meeting.module.gridcontent;

/**
 * The grid of participants on the in-meeting screen: whether it keeps touches to itself (while it
 * is embedded beside a shared content and shown).
 */
public interface GridContent {
    boolean isInterceptTouch();

    void setInterceptTouch(boolean interceptTouch);
}
