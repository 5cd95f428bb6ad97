package com.ss.android.vc.meeting.module.callme

/**
 * Hears the audio dialog.
 */
interface CallMeDialogListener {
interface CallMeListener
}
