/*
 * Answers webinar status by asking the meeting's PermissionControl on every property read. The
 * control is taken once, at construction, from the meeting that rootService returns then. State
 * machine transitions are ignored, so the status properties are the only way this model reports
 * webinar state.
 */
package vc.webinar

import presenter.BasePresenter2
import com.ss.vc.core.inmeeting.model.service.RootService
import com.ss.vc.meeting.framework.statemachine.SmEvents
import com.ss.vc.meeting.framework.statemachine.SmState
import permission.PermissionControl

class WebinarModelImpl(
    rootService: RootService,
    modelDependency: WebinarModelDependency
) : WebinarModel, BasePresenter2<WebinarModelDependency, Any>(rootService, modelDependency) {

    private val statusSource: PermissionControl = rootService.getMeeting().permissionControl()

    override val isAvailable: Boolean
        get() = statusSource.isAvailable()

    override val isActive: Boolean
        get() = statusSource.isActive()

    override fun onStateChanged(src: SmState, dst: SmState, event: SmEvents) {
        // State transitions need no handling here.
    }
}
