package com.ss.android.vc.meeting.basedialog

/**
 * What a pad dialog is shown for.
 */
enum class PadDialogScene { PhoneInvite }
