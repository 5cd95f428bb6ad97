package com.ss.android.lark.calendar.impl.features.calendars.info.calendarmvi

import android.view.View

/**
 * A view of the calendar-info screens: it shows its [rootView] and sends what the user does, as
 * actions, to the dispatch that it is given.
 */
abstract class BaseMviView(private val dispatch: (BaseViewModel.Action) -> Unit) {
    abstract val rootView: View

    fun sendAction(action: BaseViewModel.Action) = dispatch(action)
}
