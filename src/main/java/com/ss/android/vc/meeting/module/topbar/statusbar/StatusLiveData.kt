package com.ss.android.vc.meeting.module.topbar.statusbar

import androidx.lifecycle.MutableLiveData

/**
 * Whether the status bar shows, for the views that follow it.
 */
class StatusLiveData : MutableLiveData<Boolean>()
