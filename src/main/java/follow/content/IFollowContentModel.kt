package follow.content

import az6.Logger
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.entity.request.CreateDocEntityRequest.CreateDocType
import fz6.LoggerFactory
import zk6.CreateDocCallback
import zk6.FollowStartCallback

/**
 * Contract for follow-content state. Setters and updaters that take a non-null FollowInfo require
 * one; apply, set and change callbacks also accept null.
 */
interface IFollowContentModel {

    val isFollowSupported: Boolean

    fun showNotice(notice: VCNotice?)

    fun isSelfPresenter(): Boolean

    fun isPresenter(): Boolean

    fun isCompanyFollow(): Boolean

    val isFollowStarted: Boolean

    val isFollowShareEnabled: Boolean

    fun isFollowing():Boolean

    val currentFollowInfo: FollowInfo?

    val followShareId: String?

    val presenterFollowInfo: FollowInfo?

    fun onPushWithRequestFollowToken()

    fun setCompanyInfo(companyInfo: FollowInfo)

    fun updateCompanyInfo(companyInfo: FollowInfo?)

    fun setFollowMode(mode: Int)

    fun updateFollowInfo(followInfo: FollowInfo)

    fun onFollowInfoChanged(followInfo: FollowInfo?)

    /**
     * url and callback may be null, but breakoutRoomId is always required.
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

    companion object {

        // One logger, tagged "VC.IFollowContentModel", shared by every implementation through the
        // companion object.
        val logger: Logger = LoggerFactory.getLogger("VC.IFollowContentModel")
    }
}
