package com.ss.android.vc.meeting.basedialog

/**
 * What a module asks of a dialog it has shown.
 */
interface BaseDialogInterface : BaseDialog
