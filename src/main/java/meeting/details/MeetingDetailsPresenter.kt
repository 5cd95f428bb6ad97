/*
 * Backs the meeting details view by answering MeetingDetailsView queries from the meetingService
 * state it inherits from MvpPresenter. Screen-share and recording commands are handed to
 * MeetingControlUtils. Details events arriving as MeetingDetailsListener callbacks are passed on
 * to viewControl, and are dropped when it is null. Host queries about the top bar, floating
 * window, masks and backgrounds go straight to the MeetingDetailsViewControl held as
 * detailsRouter. Flags read through meetingPresenter fall back to false when it is missing, except
 * isWaitingRoomEnabled.
 */
package meeting.details

import meetingmenu.MeetingMenuState

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.PackageChannelManager
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.CalendarInfo
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.utils.MeetingControlUtils
import com.ss.android.vc.meeting.utils.MeetingUserCallUtils
import com.ss.android.vc.net.service.VideoChatUserService
import com.ss.vc.core.inmeeting.model.MeetingData

import meetingstate.MeetingStates
import meetingstate.SettingsHolder
import meetingstate.SharingController

class MeetingDetailsPresenter(private val rootView: ViewGroup,
                              control: MeetingDetailsControl,
                              viewControl: CommentInterceptor?,
                              router: MeetingDetailsViewControl) : MvpPresenter<MeetingDetailsControl, CommentInterceptor, MeetingDetailsViewControl>(control, viewControl, router),
                                MeetingDetailsCallback.MeetingDetailsListener, MeetingDetailsContract.MeetingDetailsView, MeetingViewControlHost {

    /**
     * Keeps the constructor's router typed as MeetingDetailsViewControl, so the host methods below
     * can call it directly without a null check.
     */
    private val detailsRouter: MeetingDetailsViewControl = router

    override fun getTAG(): String {
        return TAG
    }

    override fun getMeetingSettings(): SettingsHolder? = meetingService?.shareContext ?: null

    /**
     * Unlike the other presenter flags, this one defaults to true when meetingService or its
     * meetingPresenter is null.
     */
    override fun isWaitingRoomEnabled(): Boolean = meetingService?.meetingPresenter?.isWaitingRoomEnabled() ?: true

    override fun getMeetingPassword(): String? = meetingService.password

    override fun startUserCall(activity: Activity, user: ByteviewUser) {
        MeetingUserCallUtils.callUser(activity, meetingService, user)
    }

    /**
     * Passed on to the view interceptor; with no viewControl the refresh is dropped.
     */
    override fun onDetailsUpdated() {
        viewControl?.refreshDetails()
    }

    override fun getMeetingData(): MeetingData? {
        return meetingService?.meetingData
    }

    override fun getVideoChatUserService(): VideoChatUserService? {
        return meetingService?.userService ?: null
    }

    override fun getTopBarView(): View? {
        return detailsRouter.getTopBarView()
    }

    override fun isRecordingEnabled(): Boolean {
        return meetingService?.meetingPresenter?.isRecordingEnabled() ?: false
    }

    override fun getMeetingNumber(): String? {
        return meetingService?.uniqueId
    }

    override fun isLiveStreaming(): Boolean {
        return meetingService?.meetingPresenter?.isLiveStreaming() ?: false
    }

    override fun getMeetingStatus(): SharingController? {
        return meetingService?.meetingData?.getSharingController() ?: null
    }

    override fun isCameraOn(): Boolean {
        return meetingService?.meetingPresenter?.isCameraOn() ?: false
    }

    override fun isMicrophoneOn(): Boolean {
        return meetingService?.meetingPresenter?.isMicrophoneOn() ?: false
    }

    override fun isLarkOwnerInvitation(): Boolean {
        // Returns false at once for CALL-type meetings and for meetings whose source is
        // VC_FROM_INTERVIEW. Otherwise it is true only when all three hold: the owner's
        // participant type is the one checked below, the local participant's id equals the owner's
        // userId, and isKABuildPackage returns false for the application. Example: a MEET meeting
        // with that owner type, local id "u1", owner userId "u1" and that check false gives true;
        // local id "u2" gives false.
        if (getMeetingType() == VideoChat.Type.CALL || getMeetingSource() == VideoChat.MeetingSource.VC_FROM_INTERVIEW) {
            return false
        }
        val videoChat = getVideoChat()
        val meetingOwner = videoChat?.meetingOwner
        val ownerType = meetingOwner?.participantType
        if (ownerType == ParticipantType.LARK_USER) {
            val larkParticipant = getLarkParticipant()
            val participantId = larkParticipant?.id
            // TextUtils.equals treats two nulls as equal, so a missing local participant matches
            // an owner with no userId.
            return TextUtils.equals(participantId, getMeetingOwner()?.userId)
                    && !PackageChannelManager.isKABuildPackage(LarkContext.getApplication())
        }
        return false
    }

    override fun isAutoRecordEnabled(): Boolean {
        return meetingService?.meetingPresenter?.isAutoRecordEnabled() ?: false
    }

    override fun getMeetingSource(): VideoChat.MeetingSource? {
        return meetingService?.meetingSource ?: null
    }

    override fun isMeetingStarted(): Boolean {
        return meetingService.isMeetingStarted
    }

    override fun getVideoChat(): VideoChat? {
        return meetingService?.videoChat ?: null
    }

    override fun isSharing(): Boolean {
        return meetingService.presenterState.isSharing()
    }

    override fun getMeetingOwner(): ByteviewUser? {
        return meetingService?.videoChat?.meetingOwner ?: null
    }

    override fun getMeetingType(): VideoChat.Type? {
        return meetingService?.meetingType ?: null
    }

    /**
     * Screen share and recording commands pass the service to MeetingControlUtils; this class
     * keeps no state about them.
     */
    override fun startScreenShare() {
        MeetingControlUtils.startScreenShare(meetingService)
    }

    override fun stopScreenShare() {
        MeetingControlUtils.stopScreenShare(meetingService)
    }

    /**
     * True only for MEET-type meetings whose owner has the same participant type that
     * isLarkOwnerInvitation checks, and whose source is not VC_FROM_INTERVIEW. Unlike that method,
     * it neither compares the owner with the local participant nor checks the build package.
     */
    override fun isMeetOwnedByLarkUser(): Boolean {
        return getMeetingType() == VideoChat.Type.MEET
                && getVideoChat()?.meetingOwner?.participantType == ParticipantType.LARK_USER
                && getMeetingSource() != VideoChat.MeetingSource.VC_FROM_INTERVIEW
    }

    override fun startRecording() {
        MeetingControlUtils.startRecording(meetingService)
    }

    /**
     * Delegates to MeetingStates with the whole service, separately from isSharing, which reads
     * presenterState directly.
     */
    override fun isPresenting(): Boolean = MeetingStates.isPresenting(meetingService)

    override fun stopRecording() {
        MeetingControlUtils.stopRecording(meetingService)
    }

    override fun getCalendarInfo(): CalendarInfo? = meetingService?.meetingData?.getCalendarInfo() ?: null

    override fun onDetailsCollapsed() {
        viewControl?.collapseDetails()
    }

    override fun onDetailsExpanded() {
        viewControl?.expandDetails()
    }

    /**
     * Local participant from meetingInfo, or null; isLarkOwnerInvitation compares its id with the
     * owner's userId.
     */
    fun getLarkParticipant() :Participant? {
        return meetingService?.meetingInfo?.getLocalParticipant() ?:null
    }

    companion object {
       private const val TAG = "MeetingDetailsPresenter"
    }

    /**
     * Reads through the inherited router property with a safe call, while the other host methods
     * use detailsRouter.
     */
    override fun getMyAiCard(): MeetingMenuState? {
        return router?.getMyAiCard()
    }

    /**
     * From here down each host method returns whatever MeetingDetailsViewControl returns,
     * including its nulls outside webinar-live mode.
     */
    override fun showFloatingWindow(activity: Activity, delayTime: Long): Boolean? {
        return detailsRouter.showFloatingWindow(activity, delayTime)
    }

    override fun isAvailable(): Boolean? {
        return detailsRouter.isAvailable()
    }

    override fun isHostControl(): Boolean {
        return detailsRouter.isHostControl()
    }

    override fun getMaskDrawable(): Drawable? {
        return detailsRouter.getMaskDrawable()
    }

    override fun getMaskColor(): Int? {
        return detailsRouter.getMaskColor()
    }

    override fun getBackgroundColorRes(): Int? {
        return detailsRouter.getBackgroundColorRes()
    }

    override fun getBackgroundDrawable(): Drawable? {
        return detailsRouter.getBackgroundDrawable()
    }

    override fun refreshTopBar() {
        detailsRouter.refreshTopBar()
    }

}
