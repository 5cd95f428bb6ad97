package com.ss.android.vc.meeting.module.bottombar

import com.ss.android.vc.entity.Participant
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.meeting.basedialog.BaseDialogManager
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.statistics.event.EventRepository
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController
import meetingstate.MeetingInfo
import meetingstate.SharingController
import viewhost.MeetingViewHost

/**
 * The phone's bottom bar view control: it shows the phone's bar (there is no pad bar), keeps it told
 * of who is in the meeting and whether the self participant shares, and answers the bar's presenter.
 */
class BottomBarViewControl(container: ViewGroup, meetingViewHost: MeetingViewHost) :
    BaseBottomBarViewControl(container, meetingViewHost) {
    private var autoMute = false
    private var busy = false
    private var audioMode = 0
    private var canShow = true
    private var immersedController: ImmersedController? = null

    private val participantListener = object : MeetingInfo.Listener {
        override fun onParticipantsChanged(participants: List<Participant>) { postTask { updateCount(participants.size) } }
    }
    private val sharingListener = object : SharingController.Listener {
        override fun onSharingChanged(isSharing: Boolean) = setSharing(isSharing)
    }

    override fun inflatePadView(): BottomBarView? = null

    override fun inflateMobileView(): BottomBarView =
        BottomBarMobileView(container, activity, this, audioRouteViewControl, viewDependency)

    override fun onPresenterCreate() {
        super.onPresenterCreate()
        viewDependency?.addSharingListener(participantListener)
        viewDependency?.addShareListener(sharingListener)
        updateCount(viewDependency?.getParticipants()?.size ?: 0)
        viewDependency?.onViewStart()
    }

    override fun onDestroy() {
        viewDependency?.getMeetingInfo()?.removeListener(participantListener)
        viewDependency?.removeShareListener(sharingListener)
        super.onDestroy()
    }

    override val eventRepo: EventRepository?
        get() = viewDependency?.getEventRepo()

    override fun attachController(controller: ImmersedController?) {
        immersedController = controller
    }

    override fun hideMenu() = clearBottomBar()

    override fun hideMoreMenu() = clearBottomBar()

    override fun closeDialog() = BaseDialogManager.getInstance().dismissAll()

    override fun isBottomBarShown(): Boolean = canShow && getCurrentView()?.isBottomBarVisible() == true

    override fun setCanShow(canShow: Boolean) {
        this.canShow = canShow
        if (canShow) getCurrentView()?.showBottomBar() else getCurrentView()?.hideBottomBar()
    }

    override fun showInviteDialog() = viewDependency?.showInviteDialog() ?: Unit

    override fun setAutoMute(autoMute: Boolean) = setAutoMuteEnabled(autoMute)

    override fun setAutoMuteEnabled(autoMute: Boolean) {
        this.autoMute = autoMute
        getCurrentView()?.setSpeechForbidden(autoMute)
    }

    override fun isWaiting(): Boolean = viewDependency?.isWaiting() ?: false

    /** The bar takes a reservation of its space unless it is hidden. */
    override fun canReserve(reservedFor: String, isReserving: Boolean): Boolean = !isReserving || isBottomBarShown()

    override fun getAnchorView(): View? = container

    override fun setBusy(isBusy: Boolean) {
        busy = isBusy
        updateMobileCallingStatus(isBusy)
    }

    override fun setAudioMode(mode: Int) = updateAudioMode(mode)

    override fun setReactionCountFormat(reactionCountFormatStr: String) {
        getCurrentView()?.setReactionCount(reactionCountFormatStr)
    }

    override fun clearReactions() = onClearState()

    override fun setTranscribing(isTranscribing: Boolean) = onTranscribeStatusChange(isTranscribing)

    override fun setReactionPanelShown(show: Boolean) {
        if (!show) hideReactionPanel()
    }

    override fun resetBottomBarState() = disableViewAfterHangup()

    override fun notifyChange() = updateBottomBar()

    override fun refreshParticipants() = updateCount(viewDependency?.getParticipants()?.size ?: 0)

    override fun onStopSharing() = setSharing(false)

    override fun onLayoutChanged() = onUpdateView()

    override fun refreshAudioMode(pageIndex: Int) = updateAudioMode(audioMode)

    fun isPanelShowing(): Boolean = getCurrentView()?.isMoreMenuShowing() == true

    fun refreshFunctions() = onUpdateView()

    /** Tells who declined to answer the reply request: each user's id, one line. */
    fun showRefuseReplyUsers(refuseReplyUsers: Pair<List<ByteviewUser>, List<ByteviewUser>>) =
        refuseReplyUsers.first.plus(refuseReplyUsers.second).forEach { com.ss.android.lark.log.Log.i("BottomBarViewControl", "refused: ${it.userId}") }

    fun bindItemView(itemView: View?) {
        itemView?.setOnClickListener { getCurrentView()?.showMoreMenu() }
    }

    fun updateView() = updateBottomBar()

    fun updateHideView() = setCanShow(canShow)

    fun updateMoreView() = getCurrentView()?.dismissMoreMenu() ?: Unit
}
