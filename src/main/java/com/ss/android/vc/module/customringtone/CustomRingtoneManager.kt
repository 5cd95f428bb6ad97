package com.ss.android.vc.module.customringtone

/**
 * The ringtones that the user chose for incoming calls.
 */
interface CustomRingtoneManager
