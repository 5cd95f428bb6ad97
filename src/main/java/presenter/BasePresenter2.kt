package presenter

import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.vc.core.inmeeting.model.service.RootService
import com.ss.vc.meeting.framework.statemachine.SmEvents
import com.ss.vc.meeting.framework.statemachine.SmState

/**
 * An in-meeting model, held by the meeting's RootModelContainer: it hears the meeting's state
 * changes, its type and display-mode changes, and its end.
 */
abstract class BasePresenter2<out M : BaseModel2, V>(val rootService: RootService, val modelDependency: M) {
    open fun onStateChanged(src: SmState, dst: SmState, event: SmEvents) {}

    open fun onVideoChatTypeChanged(type: VideoChat.Type) {}

    open fun onDisplayModeChanged(pre: DisplayMode, current: DisplayMode) {}

    open fun onDestroy() {}
}
