package mvvm

import androidx.lifecycle.Lifecycle
import com.ss.android.vc.entity.Participant
import com.ss.vc.base.platform.expect.breakpoint.VCWindowMode
import com.ss.vc.core.mvvm.VCBaseUIState
import gallery.GalleryPresenter
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import meetingstate.MeetingInfo
import meetingstate.MeetingStateStore
import meetingstate.SharingController

/**
 * A view model of a meeting (the one of creatingId) for a view of it: drives its UI state, reads
 * the meeting's model that getPresenter names, and while it shows (aboutToAppear until
 * aboutToDisappear) binds its contract to the model and hears what is shared and who is in the
 * meeting.
 */
abstract class BaseViewModel<S : VCBaseUIState, C, M>(val creatingId: String, val userId: String) :
    SharingController.Listener, MeetingInfo.Listener {

    /** The view that shows this view model: its user's component and its lifecycle. */
    interface View {
        fun getComponent(): VideoChatComponent?

        fun getLifecycle(): Lifecycle?
    }

    private var view: View? = null

    abstract fun getUiState(): S

    abstract fun getContract(): C

    abstract fun getPresenter(): GalleryPresenter

    fun bindView(view: View?) {
        this.view = view
    }

    fun asView(): View? = view

    protected fun getSession(): MeetingSession? = MeetingStateStore.currentState?.takeIf { it.meetingId == creatingId }

    @Suppress("UNCHECKED_CAST")
    fun getModel(): M? = getSession()?.modelContainer?.resolveModel<Any>(getPresenter().modelKey) as M?

    fun getVideoChatComponent(): VideoChatComponent? = getSession()?.videoChatComponent

    open fun aboutToAppear() {
        getSession()?.meetingStore?.let {
            it.addShareCallback(this)
            it.meetingInfo.addListener(this)
        }
        (getModel() as? ContractModel)?.addContract(getContract() as Any)
    }

    open fun aboutToDisappear() {
        (getModel() as? ContractModel)?.removeContract(getContract() as Any)
        getSession()?.meetingStore?.let {
            it.removeShareCallback(this)
            it.meetingInfo.removeListener(this)
        }
    }

    open fun onStart() {}

    open fun onStop() {}

    open fun onResume() {}

    open fun onWindowModeChanged(windowMode: VCWindowMode) {
        getUiState().windowState.windowMode = windowMode
    }

    open fun onWindowSizeChanged(windowWidth: Int, windowHeight: Int) {}

    override fun onParticipantsChanged(participants: List<Participant>) = onParticipantsNameChanged()

    open fun onParticipantsNameChanged() {}
}
