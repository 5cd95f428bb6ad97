/*
 * Drives the shared-document content screen. It owns one FollowContentUIState and fills its
 * callback slots in init, so the view can reach the model and this view model. When the view calls
 * initSubViewModels, it builds the runtime, toolbar, indicator and external-permission sub view
 * models. Follow status, follow info, window and keyboard events are handled here, then fanned out
 * to those sub view models. showPage opens the page on START or on the first follow info.
 * destroyContentView tears the page down on END or aboutToDisappear and nulls the sub view models,
 * so forwards that arrive outside that window are dropped by the safe calls.
 */
package com.ss.vc.core.inmeeting.module.follow.viewmodel

import com.ss.android.lark.vc.R
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.VideoChatSettings
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.meeting.framework.meeting.rtcstream.SubscribeEventObserver
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.statistics.event2.FreeBrowseStatistics
import com.ss.android.vc.statistics.event2.ScreenFreeBrowseStatistics
import com.ss.vc.base.platform.expect.breakpoint.VCWindowMode
import com.ss.vc.base.platform.impl.Logger2
import com.ss.vc.base.platform.impl.ToastHelper
import com.ss.vc.core.inmeeting.module.follow.common.FollowDirection
import com.ss.vc.core.inmeeting.module.follow.common.FollowPageStatus
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus
import com.ss.vc.core.inmeeting.module.follow.uistate.FollowContentUIState
import com.ss.vc.core.inmeeting.module.follow.view.ccm.TranslationStatusInfo
import com.ss.vc.core.inmeeting.module.follow.viewmodel.externalperms.ExternalPermsViewModel
import com.ss.vc.core.inmeeting.module.follow.viewmodel.externalperms.ExternalPermsViewModelImpl
import com.ss.vc.core.inmeeting.module.follow.viewmodel.indicator.IndicatorViewModel
import com.ss.vc.core.inmeeting.module.follow.viewmodel.indicator.IndicatorViewModelImpl
import com.ss.vc.core.inmeeting.module.follow.viewmodel.runtime.RuntimeViewModel
import com.ss.vc.core.inmeeting.module.follow.viewmodel.runtime.RuntimeViewModelImpl
import com.ss.vc.core.inmeeting.module.follow.viewmodel.toolbar.ToolbarViewModel
import com.ss.vc.core.inmeeting.module.follow.viewmodel.toolbar.ToolbarViewModelImpl
import event.Wrapper
import meeting.follow.FollowController
import followmodel.FollowContentPresenterFactory
import follow.content.IFollowContentModel
import followmodel.CcmWhiteBoardState
import meetingstatus.MeetingStatus2
import followstate.ShareInfoHelper
import gallery.GalleryPresenter
import kotlin.Pair
import mvvm.BaseViewModel

/**
 * Used as the first argument of every Logger2 call in this class.
 */
private const val LOG_TAG = "FollowContentViewModel"

/**
 * 文档分享ViewModel
 */
class FollowContentViewModel(creatingId: String, userId: String) :
    BaseViewModel<FollowContentUIState, FollowContentContract, IFollowContentModel>(
        creatingId,
        userId
    ),
    FollowContentContract,
    SubscribeEventObserver {

    /**
     * Null until onSubViewModelsInit runs and again after destroyContentView; every use goes
     * through ?. so calls in those windows do nothing.
     */
    private var toolbarViewModel: ToolbarViewModel? = null

    private var runtimeViewModel: RuntimeViewModel? = null

    private var indicatorViewModel: IndicatorViewModel? = null

    private var externalPermsViewModel: ExternalPermsViewModel? = null

    /**
     * Starts true, goes false in onStop and true again in onResume; isActive reports it.
     */
    private var active = true

    /**
     * The same tag is passed to setSoftKeyboardShown when showing and hiding, so the model can
     * match both calls.
     */
    private val softKeyboardTag: String = "CCMSoftKeyboard"

    /**
     * Must stay above the init block, because Kotlin runs property initializers and init blocks in
     * textual order and init reads getUiState().
     */
    private var contentUiState = FollowContentUIState()

    /**
     * Each lambda calls getModel() when invoked rather than capturing it now, so a model attached
     * later is still used; boolean callbacks return false while no model is attached.
     */
    init {
        getUiState().getWhiteBoardDependency = {
            getModel()?.getWhiteboardModule()
        }
        getUiState().toFreeBrowse = {
            exitFreeBrowse()
        }
        getUiState().initSubViewModels = {
            onSubViewModelsInit()
        }
        getUiState().initViewFloatToolBar = {
            updateFloatMicModel()
        }
        getUiState().exitWhiteBoard = {
            getModel()?.exitWhiteBoard()
        }
        getUiState().showWhiteBoardSaveConfirm = {
            getModel()?.showWhiteBoardSaveConfirm()
        }
        getUiState().shouldShowWhiteBoardSaveConfirm = {
            getModel()?.shouldShowWhiteBoardSaveConfirm() == true
        }
        getUiState().setToolbarVisible = {
            toolbarViewModel?.setToolbarVisible(it)
        }
        getUiState().isCCMWhiteBoardSharing = {
            getModel()?.isCCMWhiteBoardSharing() == true
        }
        // True only when the model reports the floating status bar and the status-bar avoidance
        // feature gate is on.
        getUiState().isFloatStatusBarShowing = {
            getModel()?.isFloatStatusBarShowing() == true && isStatusBarAvoidanceEnabled()
        }
        // Clears the flag that resetWhiteBoardState sets, so the view stops asking to close the
        // dialog.
        getUiState().onWhiteBoardExitConfirmDialogClosed = {
            getUiState().needCloseCurrentWhiteBoardExitConfirmDialog = false
        }
    }

    /**
     * Reached only from onStatusUpdated on END; all teardown lives in destroyContentView.
     */
    private fun closePage() {
        Logger2.info(LOG_TAG, "[closePage]", "")
        destroyContentView()
    }

    /**
     * Hides the translation presenter UI, posts false to dismiss its dialog, then tells the model
     * to leave the translation presenter.
     */
    private fun resetTranslationState() {
        getUiState().toolBarUIState.getTransPresenterUIState().setShow(false)
        getUiState().toolBarUIState.setShowTransPresentDialog(Wrapper(false))
        getModel()?.exitTransPresenter()
    }

    /**
     * Each sub view model gets this as its contract, the model present at this moment (null if
     * none) and its own slice of the shared UI state.
     */
    private fun onSubViewModelsInit() {
        runtimeViewModel = RuntimeViewModelImpl(this, getModel(), getUiState().runtimeUIState)
        toolbarViewModel = ToolbarViewModelImpl(this, getModel(), getUiState().toolBarUIState)
        indicatorViewModel =
            IndicatorViewModelImpl(this, getModel(), getUiState().indicatorUIState)
        externalPermsViewModel = ExternalPermsViewModelImpl(
            this,
            getModel(),
            getUiState().externalPermsUIState
        )
    }

    /**
     * Creates the floating mic model at most once while it is null, and only on a non-PAD window
     * when the self is not the sharing device. Example: on a phone, not sharing, with no model
     * yet, it is created; later calls keep that instance.
     */
    private fun updateFloatMicModel() {
        if (!isFollowStartedOrNotMobile() && getUiState().floatMicModel == null) {
            getUiState().floatMicModel = getModel()?.createFloatMicModel()
        }
    }

    /** The self shares the document, or the window is not a phone's. */
    private fun isFollowStartedOrNotMobile(): Boolean =
        getModel()?.isSharingDevice() == true || getUiState().windowState.windowMode == VCWindowMode.PAD

    /**
     * Returns false when the component or its feature gating is absent.
     */
    private fun isStatusBarAvoidanceEnabled(): Boolean {
        return getVideoChatComponent()?.getFeatureGating()?.isEnable("byteview.vc.mobile_status_bar.avoidance")
            ?: false
    }

    /**
     * Registers this as a content observer so model content events reach this class.
     */
    private fun showPage() {
        Logger2.info(LOG_TAG, "[showPage]", "")

        // Content stays hidden while the grid view mode is active
        if (getModel()?.getViewMode() != ViewModeControl.ViewMode.GRID) {
            getUiState().showContent = true
        }
        getModel()?.addContentObserver(this)
    }

    /**
     * Ignored during free browsing or while the CCM whiteboard is hidden. View mode and can-draw
     * are always set as opposites, then the toolbar is redrawn.
     */
    override fun setWhiteBoardViewMode(isViewMode: Boolean) {
        if (isFreeBrowsing()) {
            Logger2.info(LOG_TAG, "setWhiteBoardViewMode", "current isFreeBrowsing and return")
            return
        }

        if (!getUiState().showCcmWhiteBoard) {
            Logger2.info(LOG_TAG, "setWhiteBoardViewMode", "ccm whiteboard not show")
            return
        }

        getUiState().currentIsViewMode = isViewMode
        getUiState().currentCanWhiteBoard = !isViewMode
        toolbarViewModel?.updateToolbar()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Marks the screen inactive; isActive reads this flag.
     */
    override fun onStop() {
        super.onStop()
        active = false
    }

    override fun onMsPageVisibilityChanged(visible: Boolean) {
        Logger2.info(LOG_TAG, "[onMsPageVisibilityChanged]", "visible = $visible")
        toolbarViewModel?.setToolbarVisible(visible)
    }

    /**
     * Shows the runtime's current notice again (null when there is no runtime view model) and
     * resumes screen free browsing when it is being received.
     */
    override fun onResume() {
        super.onResume()
        active = true
        getModel()?.showNotice(runtimeViewModel?.getNotice())
        if (getModel()?.isReceiveScreenFreeBrowsing() == true) {
            getModel()?.resumeScreenFreeBrowsing()
        }
    }

    /**
     * Asks the factory for a new presenter on every call.
     */
    override fun getPresenter(): GalleryPresenter = FollowContentPresenterFactory.create()

    /**
     * Resets whiteboard and translation state before fanning out. CHANGED resets only for directly
     * initialised info from a different share when the meeting subtype is not SCREEN_SHARE. TRANS
     * resets for any share that isShareInfoHelper.isSameShare does not match. All four sub view
     * models are then notified in a fixed order.
     */
    override fun onStatusChanged(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {
        when (newFollowStatus) {
            FollowStatus.CHANGED -> {
                val contentModel = getModel()
                if (newFollowInfo?.initSource == FollowInfo.InitSource.INIT_DIRECTLY &&
                    contentModel != null &&
                    !ShareInfoHelper.isSameShare(contentModel.getLastFollowInfo(), newFollowInfo)
                ) {
                    val subType =
                        contentModel.getVideoChat()?.getVideoChatSettings()?.getSubType()
                    if (subType != VideoChatSettings.SubType.SCREEN_SHARE) {
                        resetWhiteBoardState()
                    }
                }
            }
            FollowStatus.TRANS -> {
                val contentModel = getModel()
                if (contentModel != null &&
                    !ShareInfoHelper.isSameShare(contentModel.getLastFollowInfo(), newFollowInfo)
                ) {
                    resetWhiteBoardState()
                }
            }
            else -> {
            }
        }

        runtimeViewModel?.onStatusChanged(newFollowStatus, newFollowInfo)
        indicatorViewModel?.onStatusChanged(newFollowStatus, newFollowInfo)
        toolbarViewModel?.onStatusChanged(newFollowStatus, newFollowInfo)
        externalPermsViewModel?.onStatusChanged(newFollowStatus, newFollowInfo)
    }

    fun getTranslationStatus(): TranslationStatusInfo.TranslationStatus {
        // UNKNOWN when the runtime view model does not exist.
        return runtimeViewModel?.getTranslationStatus() ?: TranslationStatusInfo.TranslationStatus.UNKNOWN
    }

    /**
     * Order: the toolbar leaves free browse, the controller's free-browse state is cleared, and
     * the model's whiteboard state is cleared. Only then is the common-state flag re-read, so it
     * reflects the cleared state.
     */
    fun exitFreeBrowse() {
        //恢复状态
        toolbarViewModel?.exitFreeBrowse()
        runtimeViewModel?.getFollowController()?.setFreeBrowseState(null)
        setCcmWhiteBoardState(null)
        // Written only when it differs from the runtime's value.
        if (getUiState().commonState.isFreeBrowsing != isFreeBrowsing()) {
            getUiState().commonState.isFreeBrowsing = isFreeBrowsing()
        }
    }

    fun isSharingScreen(): Boolean {
        return runtimeViewModel?.isSharingScreen() ?: false
    }

    override fun checkFollowPermission(toastIfNot: Boolean): Boolean {
        // Force portrait is checked first, so its toast wins when both conditions hold. The toast
        // is shown only when toastIfNot is true.
        if (getUiState().isForcePortrait) {
            if (toastIfNot) ToastHelper.showToast(R.string.View_MV_NoHorizontalEdit_Toast)
            return false
        }
        if (getModel()?.isShowCompanyInfo() == true) {
            if (toastIfNot) ToastHelper.showToast(R.string.View_MV_NoHorizontalShareDoc_Toast)
            return false
        }
        return true
    }

    override fun getContract(): FollowContentContract = this

    /**
     * Clears the runtime's indicator, then passes a null direction to the indicator view model.
     */
    fun resetIndicator() {
        runtimeViewModel?.resetIndicator()
        indicatorViewModel?.onFollowDirectionChanged(null)
    }

    fun pauseRuntime() {
        runtimeViewModel?.pause()
    }

    /**
     * Safe to run twice, since closePage and aboutToDisappear both call it; the second pass finds
     * the sub view models already null.
     */
    fun destroyContentView() {
        Logger2.info(LOG_TAG, "[destroyContentView]", "showContent: ${getUiState().showContent}")
        getUiState().showContent = false
        getUiState().shouldIntercept = false
        getUiState().isCCMKeyboardShown = false
        getUiState().isForcePortrait = false
        getUiState().processWatermark = false
        getUiState().ccmWhiteBoardState = null
        // Marks the page CLOSED, so the next onFollowInfoChanged calls showPage again.
        getModel()?.setPageStatus(FollowPageStatus.CLOSED)
        // Ends both free-browse statistics timers that onSubscribeChanged starts.
        FreeBrowseStatistics.reportEnd(getModel()?.getVideoChat())
        ScreenFreeBrowseStatistics.reportEnd(getModel()?.getVideoChat())

        runtimeViewModel?.destroy()
        runtimeViewModel = null
        toolbarViewModel?.destroy()
        toolbarViewModel = null
        indicatorViewModel?.destroy()
        indicatorViewModel = null
        externalPermsViewModel?.destroy()
        externalPermsViewModel = null
        // Nulling the floating mic model lets updateFloatMicModel create a fresh one later.
        getUiState().floatMicModel?.destroy()
        getUiState().floatMicModel = null

        getModel()?.removeContentObserver(this)
        getModel()?.onContentViewDestroyed()
        // Runs after the sub view models are gone, because resetTranslationState works directly on
        // the UI state and the model.
        resetWhiteBoardState()
        // Pushes the whole batch of field changes to the view at once.
        getUiState().updateImmediately()
    }

    fun resumeRuntime() {
        runtimeViewModel?.resume()
    }

    fun setRuntimePair(pair: Pair<String, String>) {
        runtimeViewModel?.setRuntimePair(pair)
    }

    fun getViewMode(): ViewModeControl.ViewMode? {
        return getModel()?.getViewMode()
    }

    fun getRuntimePair(): Pair<String, String> {
        // Returns a pair of empty strings when no runtime view model exists.
        return runtimeViewModel?.getRuntimePair() ?: Pair("", "")
    }

    fun getFloatMicModel2(): MeetingStatus2? {
        return getUiState().floatMicModel
    }

    override fun isCCMKeyboardShown(): Boolean {
        return getUiState().isCCMKeyboardShown
    }

    override fun getUiState(): FollowContentUIState = contentUiState

    override fun onUrlChanged(url: String?) {
        runtimeViewModel?.onUrlChanged(url)
    }

    override fun reset() {
        runtimeViewModel?.reset()
    }

    override fun getFollowController(): FollowController? {
        return runtimeViewModel?.getFollowController()
    }

    /**
     * updateFloatMicModel still refuses when the self is the sharing device. windowModeChanged is
     * set on every mode change, before the toolbar and indicator react.
     */
    override fun onWindowModeChanged(windowMode: VCWindowMode) {
        super.onWindowModeChanged(windowMode)

        if (windowMode == VCWindowMode.MOBILE_L && getUiState().showContent) {
            updateFloatMicModel()
        }
        getUiState().windowModeChanged = Wrapper(true)
        toolbarViewModel?.onWindowModeChanged(windowMode)
        indicatorViewModel?.onWindowModeChanged(windowMode)
    }

    fun isFollowInfoAvailable(followInfo: FollowInfo): Boolean =
        getModel()?.isFollowInfoAvailable(followInfo) ?: false

    override fun onWindowSizeChanged(windowWidth: Int, windowHeight: Int) {
        super.onWindowSizeChanged(windowWidth, windowHeight)
    }

    /**
     * Only the first info after the page is not OPENED shows the page. Example: CLOSED leads to
     * showPage and then OPENED; the next info is only forwarded to the runtime.
     */
    override fun onFollowInfoChanged(newFollowInfo: FollowInfo, isRefresh: Boolean) {
        if (getModel()?.getPageStatus() != FollowPageStatus.OPENED) {
            showPage()
            getModel()?.setPageStatus(FollowPageStatus.OPENED)
        }
        runtimeViewModel?.onFollowInfoChanged(newFollowInfo, isRefresh)
    }

    /**
     * Acts only while screen free browsing is received. Activity stop ends both statistics and
     * resume restarts both with the follow token (empty when none). Proximity away restarts only
     * the screen statistics, and proximity close or screen off ends only the screen statistics.
     */
    override fun onSubscribeChanged(
        unsubscribe: Boolean,
        event: SubscribeEventObserver.Event
    ) {
        Logger2.info(
            LOG_TAG, "[onSubscribeChanged]",
            "event = $event isReceiveScreenFreeBrowsing = ${getModel()?.isReceiveScreenFreeBrowsing()}"
        )
        if (getModel()?.isReceiveScreenFreeBrowsing() == true) {
            when (event) {
                SubscribeEventObserver.Event.ON_ACTIVITY_STOP -> {
                    FreeBrowseStatistics.reportEnd(getModel()?.getVideoChat())
                    ScreenFreeBrowseStatistics.reportEnd(getModel()?.getVideoChat() ?: null)
                }
                SubscribeEventObserver.Event.ON_ACTIVITY_RESUME -> {
                    FreeBrowseStatistics.startTiming()
                    FreeBrowseStatistics.setToken(getModel()?.getFollowInfo()?.getToken() ?: "")
                    ScreenFreeBrowseStatistics.startTiming()
                    ScreenFreeBrowseStatistics.setToken(getModel()?.getFollowInfo()?.getToken() ?: "")
                }
                SubscribeEventObserver.Event.ON_PROXIMITY_AWAY -> {
                    ScreenFreeBrowseStatistics.startTiming()
                    ScreenFreeBrowseStatistics.setToken(getModel()?.getFollowInfo()?.getToken() ?: "")
                }
                SubscribeEventObserver.Event.ON_PROXIMITY_CLOSE,
                SubscribeEventObserver.Event.ON_SCREEN_OFF -> {
                    ScreenFreeBrowseStatistics.reportEnd(getModel()?.getVideoChat() ?: null)
                }
                else -> {
                }
            }
        }
    }

    override fun updateToolbar() {
        toolbarViewModel?.updateToolbar()
    }

    override fun onFollowDirectionChanged(direction: FollowDirection?) {
        indicatorViewModel?.onFollowDirectionChanged(direction)
    }

    fun setToolbarTitle(title: String?) {
        toolbarViewModel?.setTitle(title)
    }

    /**
     * The flag asks the view to close any open whiteboard exit-confirm dialog; the
     * onWhiteBoardExitConfirmDialogClosed callback clears it.
     */
    fun resetWhiteBoardState() {
        getUiState().needCloseCurrentWhiteBoardExitConfirmDialog = true
        resetTranslationState()
    }

    override fun onNotice(message: String, notice: VCNotice) {
        runtimeViewModel?.onNotice(message, notice)
    }

    fun setImageCrop(imageToken: String, crop: FloatArray?, matrix: Any) {
        getModel()?.setImageCrop(imageToken, crop, matrix)
    }

    override fun onCcmInfoUpdate(onlyCheckSame: Boolean, ccmInfo: FollowInfo?) {
        runtimeViewModel?.onCcmInfoUpdate(onlyCheckSame, ccmInfo)
    }

    /**
     * Returns early when the keyboard is not shown, so the model is not told twice. Clearing force
     * portrait also stops checkFollowPermission from refusing on that ground.
     */
    fun hideCCMKeyboard() {
        if (!getUiState().isCCMKeyboardShown) {
            return
        }
        getUiState().isCCMKeyboardShown = false
        getUiState().isForcePortrait = false
        getModel()?.setSoftKeyboardShown(softKeyboardTag, false)
    }

    fun setToolbarChanged(changed: Boolean) {
        toolbarViewModel?.onToolbarChanged(changed, false)
    }

    fun refreshToolbar() {
        toolbarViewModel?.refresh()
    }

    override fun isFreeBrowsing(): Boolean {
        return runtimeViewModel?.isFreeBrowsing() ?: false
    }

    /**
     * The toolbar is redrawn so it reflects the whiteboard being hidden.
     */
    override fun hideCcmWhiteBoard() {
        getUiState().showCcmWhiteBoard = false
        toolbarViewModel?.updateToolbar()
    }

    /**
     * Each common-state field is copied from the model only when it differs. With no model, let
     * yields null and `!= true` still writes, so the fields fall back to false or null. Example:
     * no model and isSharingDevice true means it is set to false.
     */
    fun syncCommonState() {
        if (getModel()?.let { getUiState().commonState.isSharingDevice == it.isSharingDevice() } != true) {
            getUiState().commonState.isSharingDevice = getModel()?.isSharingDevice() ?: false
        }

        if (getModel()?.let {
                getUiState().commonState.isReceiveScreenFreeBrowsing == it.isReceiveScreenFreeBrowsing()
            } != true
        ) {
            getUiState().commonState.isReceiveScreenFreeBrowsing =
                getModel()?.isReceiveScreenFreeBrowsing() ?: false
        }

        if (getModel()?.let { getUiState().commonState.isShowCompanyInfo == it.isShowCompanyInfo() } != true) {
            getUiState().commonState.isShowCompanyInfo = getModel()?.isShowCompanyInfo() ?: false
        }

        if (getModel()?.let {
                getUiState().commonState.isCCMWhiteBoardSharing == it.isCCMWhiteBoardSharing()
            } != true
        ) {
            getUiState().commonState.isCCMWhiteBoardSharing = getModel()?.isCCMWhiteBoardSharing() ?: false
        }

        // Free-browse state comes from the runtime view model, not the model.
        if (getUiState().commonState.isFreeBrowsing != isFreeBrowsing()) {
            getUiState().commonState.isFreeBrowsing = isFreeBrowsing()
        }

        if (getUiState().commonState.followInfo != getModel()?.getFollowInfo()) {
            getUiState().commonState.followInfo = getModel()?.getFollowInfo()
        }

        if (getUiState().commonState.currentInfo != getModel()?.getCurrentInfo()) {
            getUiState().commonState.currentInfo = getModel()?.getCurrentInfo()
        }
    }

    /**
     * When the model asks to intercept, the keyboard and force-portrait fields keep their old
     * values and the model is not told. shouldIntercept is always recorded and the toolbar is
     * always notified. With no model, nothing is intercepted.
     */
    fun onKeyboardStateChanged(shown: Boolean, forcePortrait: Boolean) {
        val shouldIntercept = getModel()?.shouldInterceptKeyboard() ?: false
        Logger2.info(LOG_TAG, "onKeyboardStateChanged", "shown: $shown, forcePortrait: $forcePortrait, shouldIntercept: $shouldIntercept")
        if (!shouldIntercept) {
            getUiState().isCCMKeyboardShown = shown
            getUiState().isForcePortrait = forcePortrait
            getModel()?.setSoftKeyboardShown(softKeyboardTag, shown)
        }
        getUiState().shouldIntercept = shouldIntercept
        toolbarViewModel?.onKeyboardStateChanged(shown, forcePortrait)
    }

    override fun onOpenLinkRequested(url: String?, title: String?) {
        Logger2.info(LOG_TAG, "onRequestOpenLinkOpened", "")
        // Falls back to the url when the title is null or empty.
        toolbarViewModel?.setTitle(title?.takeIf { title.isNotEmpty() } ?: url)
    }

    /**
     * 设置白板信息
     */
    fun setCcmWhiteBoardState(ccmWhiteBoardState: CcmWhiteBoardState?) {
        getModel()?.setCcmWhiteBoardState(ccmWhiteBoardState)
    }

    /**
     * Yields Unit when there is no toolbar view model, so both branches have the same type.
     */
    override fun clearToolbar() = toolbarViewModel?.clear() ?: Unit

    /**
     * Syncs common state before raising the flag, so the view reads fresh values when it processes
     * the watermark.
     */
    override fun onProcessWatermark() {
        syncCommonState()
        getUiState().processWatermark = true
    }

    override fun setFloatMicMode(mode: Int) {
        getUiState().floatMicModel?.setMode(mode)
    }

    /**
     * Ignored during free browsing. State and path are stored before the show flag is raised, so
     * the view finds them set.
     */
    override fun showCcmWhiteBoard(ccmWhiteBoardState: CcmWhiteBoardState, matrix: Any?, path: Any) {
        if (isFreeBrowsing()) {
            Logger2.info(LOG_TAG, "showCCMWhiteBoard", "current isFreeBrowsing and return")
            return
        }

        getUiState().ccmWhiteBoardState = ccmWhiteBoardState
        getUiState().path = path
        getUiState().showCcmWhiteBoard = true
    }

    /**
     * Refreshes common state first so the toolbar is rebuilt from current values.
     */
    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
        syncCommonState()
        updateToolbar()
    }

    override fun onParticipantsNameChanged() {
        updateToolbar()
    }

    override fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) {
        indicatorViewModel?.onSelfInterpretationRoleUpdate(lastSelf, currentSelf)
    }

    /**
     * 更新指针等数据
     */
    fun updateIndicator(pointerVisible: String?, angle: String?) {
        indicatorViewModel?.updateIndicator(pointerVisible, angle)
    }

    fun refreshExternalPerms() {
        externalPermsViewModel?.refreshExternalPerms()
    }

    /**
     * Reflects the last value accepted by setWhiteBoardViewMode.
     */
    override fun isViewMode(): Boolean {
        return getUiState().currentIsViewMode
    }

    override fun setFollowLinkNumber(number: Int) {
        getUiState().toolBarUIState.setCurrentFollowLinkNumber(number)
    }

    override fun isActive(): Boolean {
        return active
    }

    fun refresh() {
        runtimeViewModel?.refresh()
    }

    /**
     * A null shareId is ignored.
     */
    override fun onShareIdChanged(shareId: String?) {
        shareId?.apply {
            externalPermsViewModel?.updateShareId(shareId)
        }
    }

    /**
     * START shows the page and END tears it down first. Because closePage nulls the sub view
     * models, END itself is not forwarded to them.
     */
    override fun onStatusUpdated(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {
        when (newFollowStatus) {
            FollowStatus.START -> {
                showPage()
            }
            FollowStatus.END -> {
                closePage()
            }
            else -> {}
        }
        runtimeViewModel?.onStatusUpdated(newFollowStatus, newFollowInfo)
        indicatorViewModel?.onStatusUpdated(newFollowStatus, newFollowInfo)
        toolbarViewModel?.onStatusUpdated(newFollowStatus, newFollowInfo)
        externalPermsViewModel?.onStatusUpdated(newFollowStatus, newFollowInfo)
    }

    /**
     * The model is notified after the base class's aboutToAppear.
     */
    override fun aboutToAppear() {
        Logger2.info(LOG_TAG, "aboutToAppear", "")
        super.aboutToAppear()
        getModel()?.onAboutToAppear()
    }

    /**
     * Disappearing always tears down the content view, just as END does.
     */
    override fun aboutToDisappear() {
        Logger2.info(LOG_TAG, "aboutToDisappear", "")
        super.aboutToDisappear()
        destroyContentView()
    }

    companion object
}
