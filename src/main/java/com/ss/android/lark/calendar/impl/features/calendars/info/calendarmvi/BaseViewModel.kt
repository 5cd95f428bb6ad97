package com.ss.android.lark.calendar.impl.features.calendars.info.calendarmvi

import androidx.lifecycle.ViewModel

/**
 * The state holder of the calendar-info screens, driven by the views' actions.
 */
abstract class BaseViewModel : ViewModel() {
    /** Something the user did, which the view model answers. */
    interface Action
}
