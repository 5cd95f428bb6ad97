/*
 * Keeps one meeting's follow state and passes every change to the registered view models. Server
 * updates come in through onInMeetingInfoUpdate or applyFollowInfo and are diffed against the
 * stored followInfo into a FollowStatus. dispatch then hands that status and the new info to each
 * FollowContentContract, or only the info to each FollowContentDowngradeActions. The self's own
 * start and stop only send info to MeetingServer. Presenter, following and lock checks derive from
 * followInfo, the self user and followMode.
 */
package follow.content

import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest.CreateDocType
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.framework.meeting.rtcstream.SubscribeEventObserver
import com.ss.android.vc.meeting.module.multi.whiteboard.CalcScrollPosConf
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.statistics.event2.ScreenFreeBrowseStatistics
import com.ss.vc.base.platform.impl.ToastHelper
import com.ss.vc.core.inmeeting.model.service.RootService
import com.ss.vc.core.inmeeting.module.follow.common.FollowPageStatus
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus
import com.ss.vc.core.inmeeting.module.follow.viewmodel.ControlEventHolder
import com.ss.vc.core.inmeeting.module.follow.viewmodel.FollowContentContract
import followcallback.CreateDocCallback
import followmodel.CcmWhiteBoardState
import followstate.ShareInfoHelper
import meetingstate.SharingController
import meetingstatus.MeetingStatus2
import mvvm.ContractModel
import presenter.BaseModel2
import presenter.BasePresenter2
import vc.followdowngrade.FollowContentDowngradeActions
import zk6.FollowStartCallback
import java.util.UUID
import vcserver.MeetingServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The follow model of one meeting: the document shared for the others to follow, as the server
 * tells it in the meeting's in-meeting info (or as the self starts or stops sharing one), how it is
 * shown, and the view models bound to it, which it tells each change: a share started, changed to
 * another document, passed on to another presenter, or ended.
 */
class FollowContentModel<A : ControlEventHolder>(rootService: RootService, modelDependency: BaseModel2) :
    BasePresenter2<BaseModel2, A>(rootService, modelDependency), IFollowContentModel, ContractModel, SharingController.Listener {

    /**
     * Read through rootService on each access, so every query sees the meeting the service holds
     * at that moment.
     */
    private val session get() = rootService.getMeeting()
    /**
     * Null when the meeting info has no self entry.
     */
    private val selfUser get() = session.meetingStore.meetingInfo.self?.user
    /**
     * Copy-on-write: dispatch loops over the list as it was when the loop began, so a contract
     * that adds or removes itself meanwhile causes no ConcurrentModificationException.
     */
    private val contracts = CopyOnWriteArrayList<ControlEventHolder>()
    private val contentObservers = CopyOnWriteArrayList<SubscribeEventObserver>()
    /**
     * Tags of the views whose soft keyboard is shown now; emptied when the content view is
     * destroyed.
     */
    private val softKeyboards = HashSet<String>()
    /**
     * Display per share id; a null share id and an empty one share one entry.
     */
    private val shareDisplays = HashMap<String, String>()
    private val imageCrops = HashMap<String, FloatArray?>()
    /**
     * Seeded from the meeting store at construction, so the first update is diffed against what
     * the store already held rather than against null.
     */
    private var followInfo: FollowInfo? = session.meetingStore.inMeetingInfo.followInfo
    /**
     * The info that the latest change replaced. It is set on every change past the both-null case,
     * even one with no status, and cleared by clearFollowState.
     */
    private var lastFollowInfo: FollowInfo? = null
    private var companyInfo: FollowInfo? = null
    private var pageStatus = FollowPageStatus.CLOSED
    private var followMode = FOLLOW_MODE_FREE
    private var visible = true
    private var whiteBoardState: CcmWhiteBoardState? = null
    private var receiveScreenFreeBrowsing = false
    private var becomePresenterToast = false
    private var transPresenting = false

    /**
     * Registers for the store's share callbacks for the model's whole life; onDestroy unregisters
     * it.
     */
    init {
        session.meetingStore.addShareCallback(this)
    }

    override fun onDestroy() {
        session.meetingStore.removeShareCallback(this)
        // Emptied so that a later dispatch reaches no view model.
        contracts.clear()
    }

    override fun addContract(contract: Any) {
        // Objects of other types are dropped without error, and addIfAbsent keeps a contract from
        // being told twice.
        if (contract is ControlEventHolder) contracts.addIfAbsent(contract)
    }

    override fun removeContract(contract: Any) {
        contracts.remove(contract)
    }

    /**
     * Takes the same diff as a direct info change; a null meeting info counts as no share.
     */
    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) = onFollowInfoChanged(meetingInfo?.followInfo)

    /**
     * Worked cases: stored null and new null return with nothing stored or sent. Stored null gives
     * START, and new null gives END. The same share gives no status, only the new info. The same
     * url under another share gives TRANS, and any other url gives CHANGED.
     */
    override fun onFollowInfoChanged(followInfo: FollowInfo?) {
        val old = this.followInfo
        val status = when {
            old == null && followInfo == null -> return
            old == null -> FollowStatus.START
            followInfo == null -> FollowStatus.END
            ShareInfoHelper.isSameShare(old, followInfo) -> null
            old.url == followInfo.url -> FollowStatus.TRANS
            else -> FollowStatus.CHANGED
        }
        // Stored before dispatch, so a contract handling the change can read both
        // getLastFollowInfo and the new info.
        lastFollowInfo = old
        this.followInfo = followInfo
        dispatch(status, followInfo, false)
    }

    /**
     * A FollowContentContract gets onStatusChanged then onStatusUpdated for a status, then
     * onFollowInfoChanged for non-null info, so an END reaches it only as status calls. A
     * FollowContentDowngradeActions gets the info, null included, whatever the status. Other
     * holders get nothing.
     */
    private fun dispatch(status: FollowStatus?, info: FollowInfo?, isRefresh: Boolean) {
        for (contract in contracts) {
            if (contract is FollowContentContract) {
                if (status != null) {
                    contract.onStatusChanged(status, info)
                    contract.onStatusUpdated(status, info)
                }
                if (info != null) contract.onFollowInfoChanged(info, isRefresh)
            } else if (contract is FollowContentDowngradeActions) {
                contract.updateFollowInfo(info)
            }
        }
    }

    /**
     * A refresh with no status and isRefresh true; the stored info is left as it is.
     */
    override fun updateFollowInfo(followInfo: FollowInfo?) = dispatch(null, followInfo, true)

    override fun applyFollowInfo(newFollowInfo: FollowInfo?) = onFollowInfoChanged(newFollowInfo)

    /**
     * Replaces the info with no dispatch and without touching lastFollowInfo; the next change is
     * diffed against this value.
     */
    override fun setFollowInfo(followInfo: FollowInfo?) {
        this.followInfo = followInfo
    }

    /**
     * Sends START again with the stored info without changing any state; with no share the
     * contracts get START and null info.
     */
    override fun notifyFollowStart() = dispatch(FollowStatus.START, followInfo, false)

    override fun onPushWithRequestFollowToken() = updateFollowInfo(followInfo)

    /** The self shares a document: the meeting shares it with everyone, as the server does. */
    override fun startFollow(
        url: String?, breakoutRoomId: String, initSource: FollowInfo.InitSource?, needMask: Boolean, authorityMask: Int,
        callback: FollowStartCallback?
    ) {
        val self = selfUser
        // Fails with -1 before anything is sent on a null or empty url, an unknown self user, or
        // no share permission; the permission check also shows its toast.
        if (url.isNullOrEmpty() || self == null || !checkFollowPermission(true)) {
            callback?.onFailed(-1)
            return
        }
        // Each start gets a fresh random shareId. The info is only sent, not stored here, so
        // followInfo changes only when an update method is called.
        val info = FollowInfo().apply {
            userId = self.userId
            deviceId = self.deviceId
            userType = self.participantType
            this.url = url
            rawUrl = url
            shareId = UUID.randomUUID().toString()
            this.initSource = initSource ?: FollowInfo.InitSource.INIT_DIRECTLY
        }
        shareFollowInfo(info)
        // Called right after the send; nothing here waits for the stored info to change.
        callback?.onStarted()
    }

    /** The self stops sharing its document. */
    override fun onFollowStopped() {
        // Only the current presenter clears the share; anyone else calling this sends nothing.
        if (isSelfPresenter()) shareFollowInfo(null)
    }

    private fun shareFollowInfo(info: FollowInfo?) = MeetingServer.follow(session.meetingId, info)

    override fun checkFollowPermission(toastIfNot: Boolean): Boolean {
        // The toast shows only when sharing is off and toastIfNot is set; the return value is the
        // same either way.
        if (!isFollowShareEnabled && toastIfNot) ToastHelper.showToast(R.string.View_G_FailShareForNow)
        return isFollowShareEnabled
    }

    override val isFollowSupported: Boolean get() = session.meetingType == VideoChat.Type.MEET
    override val isFollowStarted: Boolean get() = followInfo != null
    /**
     * Example: in a MEET meeting under FOLLOW_MODE_LOCKED, the presenter may share and everyone
     * else may not; in any other meeting type nobody may.
     */
    override val isFollowShareEnabled: Boolean get() = isFollowSupported && (!isFollowLocked() || isSelfPresenter())
    override val currentFollowInfo: FollowInfo? get() = followInfo
    override val followShareId: String? get() = followInfo?.shareId
    override val presenterFollowInfo: FollowInfo? get() = followInfo

    /**
     * Both user id and device id must match, so the same user on another device counts as a
     * follower; with no share this is false.
     */
    override fun isSelfPresenter(): Boolean = followInfo.let { it != null && it.userId == selfUser?.userId && it.deviceId == selfUser?.deviceId }
    override fun isPresenter(): Boolean = isSelfPresenter()
    /**
     * A share by anyone but the self on this device makes the self a follower.
     */
    override fun isFollowing(): Boolean = followInfo != null && !isSelfPresenter()
    override fun isFollowActive(): Boolean = followInfo != null && visible
    override fun isFollowEnabled(): Boolean = isFollowSupported
    override fun isFollowLocked(): Boolean = followMode == FOLLOW_MODE_LOCKED
    override fun isSameFollowShare(followShareId: String): Boolean = followInfo?.shareId == followShareId
    override fun isCompanyFollow(): Boolean = companyInfo != null
    override fun isShowCompanyInfo(): Boolean = companyInfo != null
    override fun isSharingDevice(): Boolean = isSelfPresenter()

    override fun setCompanyInfo(companyInfo: FollowInfo) {
        this.companyInfo = companyInfo
    }

    override fun updateCompanyInfo(companyInfo: FollowInfo?) {
        this.companyInfo = companyInfo
    }

    override fun setFollowMode(mode: Int) {
        followMode = mode
    }

    override fun setFollowVisible(visible: Boolean) {
        this.visible = visible
        // Stores the flag first, so isFollowActive already reflects it when each contract hears
        // the change.
        contracts.filterIsInstance<FollowContentContract>().forEach { it.onMsPageVisibilityChanged(visible) }
    }

    override fun showNotice(notice: VCNotice?) {
        if (notice == null) return
        // A null notice is dropped; a null message reaches the contracts as an empty string.
        contracts.filterIsInstance<FollowContentContract>().forEach { it.onNotice(notice.message.orEmpty(), notice) }
    }

    override fun setShareDisplay(shareId: String?, display: String) {
        shareDisplays[shareId.orEmpty()] = display
    }

    /** No document service answers here: the creation fails. */
    override fun createDocEntity(docType: CreateDocType, callback: CreateDocCallback) = callback.onCreated(null)

    override fun getFollowInfoSnapshot(): FollowInfo? = followInfo

    /**
     * Keeps followInfo, the mode and the company info; only the previous info and the whiteboard
     * state are dropped.
     */
    override fun clearFollowState() {
        lastFollowInfo = null
        whiteBoardState = null
    }

    override fun reset() {
        // Also closes the page and tells each FollowContentContract to reset, while the current
        // share stays stored.
        clearFollowState()
        pageStatus = FollowPageStatus.CLOSED
        contracts.filterIsInstance<FollowContentContract>().forEach { it.reset() }
    }

    override fun showBecomePresenterToast(needShowBecomePresenterToast: Boolean) {
        becomePresenterToast = needShowBecomePresenterToast
    }

    override fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) =
        contracts.filterIsInstance<FollowContentContract>().forEach { it.onSelfInterpretationRoleUpdate(lastSelf, currentSelf) }

    override fun getFollowInfo(): FollowInfo? = followInfo
    override fun getCurrentInfo(): FollowInfo? = followInfo
    override fun getLastFollowInfo(): FollowInfo? = lastFollowInfo
    /**
     * Checks only for a non-empty url.
     */
    override fun isFollowInfoAvailable(followInfo: FollowInfo): Boolean = !followInfo.url.isNullOrEmpty()
    override fun getVideoChat(): VideoChat = session.videoChat
    override fun getViewMode(): ViewModeControl.ViewMode? = session.rootControl.viewModeControl?.viewMode
    override fun getPageStatus(): FollowPageStatus = pageStatus

    override fun setPageStatus(status: FollowPageStatus) {
        pageStatus = status
    }

    override fun addContentObserver(observer: SubscribeEventObserver) {
        contentObservers.addIfAbsent(observer)
    }

    override fun removeContentObserver(observer: SubscribeEventObserver) {
        contentObservers.remove(observer)
    }

    /** A view model that appears while a document is shared hears it. */
    override fun onAboutToAppear() {
        // The refresh goes to every contract, not only the one appearing; with no share nothing is
        // sent.
        if (followInfo != null) updateFollowInfo(followInfo)
    }

    /**
     * Drops the keyboard tags and turns screen-free browsing off, so a new content view starts
     * with neither.
     */
    override fun onContentViewDestroyed() {
        softKeyboards.clear()
        receiveScreenFreeBrowsing = false
    }

    override fun isReceiveScreenFreeBrowsing(): Boolean = receiveScreenFreeBrowsing

    override fun resumeScreenFreeBrowsing() {
        // Turns screen-free browsing on and starts its timing on each call, even when it is
        // already on.
        receiveScreenFreeBrowsing = true
        ScreenFreeBrowseStatistics.startTiming()
    }

    override fun isFloatStatusBarShowing(): Boolean = session.displayMode == DisplayMode.FLOATING_WINDOW

    /** Shows the microphone muted (1) or open (2). */
    override fun createFloatMicModel(): MeetingStatus2 =
        MeetingStatus2().apply { setMode(if (session.meetingStateProvider.isAudioOn) 2 else 1) }

    override fun getWhiteboardModule(): CalcScrollPosConf? = session.rootControl.rootViewControl?.findView(CalcScrollPosConf::class.java)
    /**
     * True while a whiteboard state is set, whether saved or not.
     */
    override fun isCCMWhiteBoardSharing(): Boolean = whiteBoardState != null

    override fun setCcmWhiteBoardState(state: CcmWhiteBoardState?) {
        whiteBoardState = state
    }

    /**
     * True only for a state marked unsaved; with no state it is false.
     */
    override fun shouldShowWhiteBoardSaveConfirm(): Boolean = whiteBoardState?.saved == false

    /** The user confirmed: the whiteboard is kept. */
    override fun showWhiteBoardSaveConfirm() {
        // With no state this stays null; otherwise the copy marks it saved, so
        // shouldShowWhiteBoardSaveConfirm turns false.
        whiteBoardState = whiteBoardState?.copy(saved = true)
    }

    override fun exitWhiteBoard() {
        // Cleared before the contracts hear, so isCCMWhiteBoardSharing is already false when they
        // hide the whiteboard.
        whiteBoardState = null
        contracts.filterIsInstance<FollowContentContract>().forEach { it.hideCcmWhiteBoard() }
    }

    override fun exitTransPresenter() {
        transPresenting = false
    }

    override fun setImageCrop(imageToken: String, crop: FloatArray?, matrix: Any) {
        imageCrops[imageToken] = crop
    }

    override fun setSoftKeyboardShown(tag: String, shown: Boolean) {
        // A set, so showing a tag twice and hiding it once leaves it hidden.
        if (shown) softKeyboards.add(tag) else softKeyboards.remove(tag)
    }

    /** A follower of a locked share may not type into the document. */
    override fun shouldInterceptKeyboard(): Boolean = isFollowLocked() && isFollowing()

    companion object {
        // setFollowMode stores any value, and only 1 counts as locked.
        const val FOLLOW_MODE_FREE = 0
        const val FOLLOW_MODE_LOCKED = 1
    }
}
