/*
 * Wraps the root control in a BasePresenter2 with no behaviour of its own; MeetingDetailsControl
 * takes it as its facade type.
 */
package meeting.details

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class MeetingDetailsControlFacade(rootControl: RootControl) : BasePresenter2(rootControl)
