package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.content.Context

/**
 * The labs dialog as its panels see it: the context they show in.
 */
interface LabsParent {
    fun getContext(): Context
}
