/*
 * Adapts a CalendarInfoBinding to BaseMviView: the binding's root is exposed as rootView, and the
 * dispatch function for actions is handed straight to the base class.
 */
package calendar.info.binding

import android.view.View

import com.ss.android.lark.calendar.impl.features.calendars.info.calendarmvi.BaseMviView
import com.ss.android.lark.calendar.impl.features.calendars.info.calendarmvi.BaseViewModel

import databinding.CalendarInfoBinding

class CalendarInfoBindingHolder(private val binding: CalendarInfoBinding,
                                dispatch: (BaseViewModel.Action) -> Unit
) : BaseMviView(dispatch) {
    override val rootView: View
        get() = binding.root
}
