package com.ss.android.vc.meeting.basedialog

/**
 * What a view hosts of the meeting's dialogs.
 */
interface BaseDialogView
