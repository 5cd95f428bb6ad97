/*
 * Declares the contract of a meeting's follow model: presenter and share state, follow info
 * updates, starting and stopping a follow, whiteboard and keyboard handling, and content
 * observers. Only isFollowRemote and isFollowSubtitleOn have bodies here, so every other member is
 * supplied by the implementation. The companion holds a logger, the Symbol key and a factory for a
 * GalleryPresenter bound to that key.
 */
package follow.content

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.rtcstream.SubscribeEventObserver
import com.ss.android.vc.meeting.module.multi.whiteboard.CalcScrollPosConf
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.vc.core.inmeeting.module.follow.common.FollowPageStatus
import followmodel.CcmWhiteBoardState
import gallery.GalleryPresenter
import meetingstatus.MeetingStatus2
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest.CreateDocType
import logging.Logger
import logging.LoggerFactory
import symbol.Symbol
import followcallback.CreateDocCallback
import zk6.FollowStartCallback

interface IFollowContentModel {

    val isFollowSupported: Boolean

    fun showNotice(notice: VCNotice?)

    fun isSelfPresenter(): Boolean

    fun isPresenter(): Boolean

    fun isCompanyFollow(): Boolean

    /**
     * Together with isSelfPresenter this drives the default isFollowRemote: started while another
     * participant presents gives true, while started with self presenting or not started at all
     * gives false.
     */
    val isFollowStarted: Boolean

    val isFollowShareEnabled: Boolean

    fun isFollowing():Boolean

    /**
     * currentFollowInfo, getFollowInfo, getCurrentInfo, getLastFollowInfo and
     * getFollowInfoSnapshot are separate members with no shared body, so each implementation
     * decides what each one returns.
     */
    val currentFollowInfo: FollowInfo?

    val followShareId: String?

    val presenterFollowInfo: FollowInfo?

    fun onPushWithRequestFollowToken()

    fun setCompanyInfo(companyInfo: FollowInfo)

    fun updateCompanyInfo(companyInfo: FollowInfo?)

    fun setFollowMode(mode: Int)

    fun updateFollowInfo(followInfo: FollowInfo?)

    fun onFollowInfoChanged(followInfo: FollowInfo?)

    /**
     * url, initSource and callback may be null, while breakoutRoomId must be a non-null string.
     */
    fun startFollow(
        url: String?,
        breakoutRoomId: String,
        initSource:FollowInfo.InitSource?,
        needMask: Boolean,
        authorityMask: Int,
        callback: FollowStartCallback?
    )

    fun checkFollowPermission(toastIfNot: Boolean): Boolean

    fun onFollowStopped()

    fun isFollowActive(): Boolean

    fun isSameFollowShare(followShareId: String): Boolean

    fun setFollowVisible(visible: Boolean)

    fun isFollowLocked():Boolean

    fun setShareDisplay(shareId: String?, display: String)

    fun createDocEntity(docType: CreateDocType, callback: CreateDocCallback)

    fun getFollowInfoSnapshot(): FollowInfo?

    fun clearFollowState()

    fun isFollowEnabled(): Boolean

    fun reset()

    fun notifyFollowStart()

    fun applyFollowInfo(newFollowInfo: FollowInfo?)

    fun setFollowInfo(followInfo: FollowInfo?)

    fun showBecomePresenterToast(needShowBecomePresenterToast: Boolean)

    fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?)

    /** The followed document is shared by another participant. */
    fun isFollowRemote(): Boolean = isFollowStarted && !isSelfPresenter()

    /** Subtitles shown over the followed document: none in this build. */
    fun isFollowSubtitleOn(): Boolean = false

    fun getFollowInfo(): FollowInfo?

    /** The document shown now: the shared one, or a link opened from it. */
    fun getCurrentInfo(): FollowInfo?

    fun getLastFollowInfo(): FollowInfo?

    fun isFollowInfoAvailable(followInfo: FollowInfo): Boolean

    fun getVideoChat(): VideoChat?

    fun getViewMode(): ViewModeControl.ViewMode?

    fun getPageStatus(): FollowPageStatus

    fun setPageStatus(status: FollowPageStatus)

    /**
     * Pairs with removeContentObserver, which takes the same SubscribeEventObserver type.
     */
    fun addContentObserver(observer: SubscribeEventObserver)

    fun removeContentObserver(observer: SubscribeEventObserver)

    fun onAboutToAppear()

    fun onContentViewDestroyed()

    fun isSharingDevice(): Boolean

    fun isShowCompanyInfo(): Boolean

    fun isReceiveScreenFreeBrowsing(): Boolean

    fun resumeScreenFreeBrowsing()

    fun isFloatStatusBarShowing(): Boolean

    fun createFloatMicModel(): MeetingStatus2

    fun getWhiteboardModule(): CalcScrollPosConf?

    fun isCCMWhiteBoardSharing(): Boolean

    fun setCcmWhiteBoardState(state: CcmWhiteBoardState?)

    fun shouldShowWhiteBoardSaveConfirm(): Boolean

    fun showWhiteBoardSaveConfirm()

    fun exitWhiteBoard()

    fun exitTransPresenter()

    /**
     * crop may be null, and matrix is typed as Any, so the interface puts no type constraint on
     * it.
     */
    fun setImageCrop(imageToken: String, crop: FloatArray?, matrix: Any)

    fun setSoftKeyboardShown(tag: String, shown: Boolean)

    fun shouldInterceptKeyboard(): Boolean

    /**
     * JvmStatic exposes key and createDefaultStyle as static members to Java callers; logger
     * carries no such annotation.
     */
    companion object {

        /**
         * The logger tag and the Symbol name below are the same string.
         */
        val logger: Logger = LoggerFactory.getLogger("VC.IFollowContentModel")

        /** The key the meeting's follow model is found under in its model container. */
        @JvmStatic
        val key: Symbol = Symbol("VC.IFollowContentModel")

        /** What a view model of the follow model reads it through. */
        @JvmStatic
        fun createDefaultStyle(): GalleryPresenter = GalleryPresenter(key)
    }
}
