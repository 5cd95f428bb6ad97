package com.ss.android.vc.meeting.module.bottombar

import com.ss.android.vc.entity.Participant
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import meetingstate.MeetingInfo
import meetingstate.SharingController
import viewhost.MeetingViewHost

/**
 * The phone's bottom bar view control: it shows the phone's bar (there is no pad bar), keeps it told
 * of who is in the meeting and whether the self participant shares (its screen, whiteboard or document), and
 * answers the bar's presenter.
 */
class BottomBarViewControl(container: ViewGroup, meetingViewHost: MeetingViewHost) :
    BaseBottomBarViewControl(container, meetingViewHost) {

    private val participantListener = object : MeetingInfo.Listener {
        override fun onParticipantsChanged(participants: List<Participant>) { postTask { updateCount(participants.size) } }
    }
    private val sharingListener = object : SharingController.Listener {
        override fun onSharingChanged(isSharing: Boolean) = setSharing(isSharing)

        /** The self's own whiteboard or document, as the server tells what the meeting shares, also makes the share Stop sharing. */
        override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
            val self = viewDependency?.getMeetingInfo()?.self?.user ?: return
            setSharing(viewDependency?.isSharing() == true || meetingInfo?.whiteboardInfo?.sharer == self || meetingInfo?.followInfo?.userId == self.userId)
        }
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

    fun isPanelShowing(): Boolean = getCurrentView()?.isMoreMenuShowing() == true

    fun refreshFunctions() = onUpdateView()

    /** Tells who declined to answer the reply request: each user's id, one line. */
    fun showRefuseReplyUsers(refuseReplyUsers: Pair<List<ByteviewUser>, List<ByteviewUser>>) =
        refuseReplyUsers.first.plus(refuseReplyUsers.second).forEach { com.ss.android.lark.log.Log.i("BottomBarViewControl", "refused: ${it.userId}") }

    fun bindItemView(itemView: View?) {
        itemView?.setOnClickListener { getCurrentView()?.showMoreMenu() }
    }

    fun updateView() = updateBottomBar()

    fun updateHideView() = setCanShow(showAllowed)

    fun updateMoreView() = getCurrentView()?.dismissMoreMenu() ?: Unit
}
