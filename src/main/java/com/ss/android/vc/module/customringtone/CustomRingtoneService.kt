package com.ss.android.vc.module.customringtone

/**
 * Loads and saves the user's custom ringtones.
 */
interface CustomRingtoneService
