/*
 * Drives the follow-content downgrade banner through one shared UI state object. New follow info
 * arrives through updateFollowInfo. updateTipsView then decides whether the banner shows and
 * whether the info has changed. For changed info it stores the info and starts an asynchronous
 * title build. The title joins the sharer's resolved name with the document title, and falls back
 * to the URL when the title is empty. Name lookup tries ParticipantUtil first and the user info
 * service on failure, and either callback writes currentFollowTitle. A participant name change
 * rebuilds the title only while the banner is visible and info is stored.
 */
package vc.followdowngrade

import gallery.GalleryPresenter
import com.ss.android.lark.app.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.vc.common.utils.ParticipantNameUtil
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.meeting.utils.ParticipantUtil
import com.ss.android.vc.meeting.utils.Permission
import com.ss.android.vc.net.service.GetUserInfoListener
import com.ss.android.vc.net.service.VideoChatUser
import com.ss.vc.base.platform.impl.Logger2
import com.ss.vc.core.inmeeting.module.follow.uistate.downgrade.FollowContentDowngradeUIState
import kotlin.jvm.internal.Ref
import follow.content.FollowContentModel
import follow.content.IFollowContentModel
import mvvm.BaseViewModel
import util.ASUtil

internal class FollowContentDowngradeViewModel(
    creatingId: String,
    userId: String
) :
    BaseViewModel<FollowContentDowngradeUIState, FollowContentDowngradeActions, FollowContentModel<FollowContentDowngradeActions>>(
        creatingId,
        userId
    ),
    FollowContentDowngradeActions {
    override fun getPresenter(): GalleryPresenter {
        return IFollowContentModel.createDefaultStyle()
    }

    /**
     * One state instance lives as long as the view model, and getUiState returns it, so every
     * write below changes the same object the view reads.
     */
    private val state = FollowContentDowngradeUIState()

    public override fun getUiState(): FollowContentDowngradeUIState {
        return state
    }

    /**
     * Meeting info updates change no state here.
     */
    override fun onInMeetingInfoUpdate(meetingInfo: VideoChatInMeetingInfo?) {
    }

    override fun onParticipantsNameChanged() {
        // 与会者名称变更刷新
        if (getUiState().currentFollowInfo != null && getUiState().showBanner) {
            // The stored info is reused, so the title is rebuilt with the new name but the same
            // document title.
            updateFollowTitle(getUiState().currentFollowInfo)
        }
    }

    public override fun aboutToAppear() {
        Logger2.log(TAG, "aboutToAppear", "")
        super.aboutToAppear()
    }

    public override fun aboutToDisappear() {
        Logger2.log(TAG, "aboutToDisappear", "")
        super.aboutToDisappear()
    }

    /**
     * 更新原生共享View顶部的布局标题
     */
    private fun updateFollowTitle(followInfo: FollowInfo?) {
        // Null info leaves the existing title as it is.
        if (followInfo == null) {
            Logger2.log(TAG, "[updateFollowTitle]", "followInfo is empty")
            return
        }
        // The title is fixed before the lookup starts, and both asynchronous callbacks read it
        // from this holder.
        val docTitle = Ref.ObjectRef<String>()
        docTitle.element = ""
        if (ASUtil.isEmpty(followInfo.docTitle)) {
            docTitle.element = followInfo.url
        } else {
            docTitle.element = followInfo.docTitle
        }
        Logger2.log(TAG, "[updateFollowTitle2]", "new title")
        // asView() may return null, in which case null component and lifecycle are passed on.
        ParticipantUtil.getParticipantNameById(
            asView()?.getComponent(),
            asView()?.getLifecycle(),
            followInfo.userId,
            followInfo.deviceId,
            followInfo.userType,
            object : Permission {
                override fun onNameResolved(name: String?) {
                    Logger2.log(
                        TAG,
                        "[updateFollowTitle3]",
                        "getParticipantNameById success"
                    )
                    // The document title is appended directly after the formatted sharing text,
                    // with no separator added here.
                    getUiState().currentFollowTitle =
                        UIHelper.mustacheFormat(R.string.View_VM_NameIsSharing, "name", name) + docTitle.element
                }

                override fun onFailed() {
                    Logger2.log(
                        TAG,
                        "[updateFollowTitle4]",
                        "getParticipantNameById onFailed"
                    )
                    // If the view, the component or the user info service is null, the chain stops
                    // and the title keeps its previous value.
                    asView()?.getComponent()?.getUserInfoService()
                        ?.getUserInfoById(
                            asView()?.getLifecycle(),
                            followInfo.userId, followInfo.userType,
                            object : GetUserInfoListener {
                                override fun onGetUserInfo(videoChatUser: VideoChatUser?) {
                                    // A null user leaves the title unchanged.
                                    if (videoChatUser != null) {
                                        val title: String =
                                            UIHelper.mustacheFormat(
                                                R.string.View_VM_NameIsSharing,
                                                "name",
                                                ParticipantNameUtil.formatName(
                                                    videoChatUser.id,
                                                    followInfo.deviceId,
                                                    videoChatUser.displayName
                                                )
                                            ) + docTitle.element
                                        getUiState().currentFollowTitle = title
                                    }
                                }
                            }
                        )
                }
            }
        )
    }

    /**
     * 根据共享信息刷新提示横幅
     */
    private fun updateTipsView(followInfo: FollowInfo?) {
        Logger2.log(TAG, "[updateTipsView]", "start")
        // Hiding the banner keeps currentFollowInfo; the same info arriving later shows the banner
        // again.
        if (followInfo == null || followInfo.rawUrl.isNullOrEmpty()) {
            // Visibility is decided by rawUrl, while the title and the sameness test use url and
            // docTitle.
            getUiState().showBanner = false
            return
        }
        // Example: two updates that match on user, device, user type, document title and URL while
        // the banner is visible make the second one log and return, without a new name lookup.
        if (getUiState().showBanner && getUiState().currentFollowInfo != null && isSameFollowInfo(getUiState().currentFollowInfo, followInfo)) {
            Logger2.log(
                TAG,
                "[updateTipsView]",
                "already update, return"
            )
            return
        }
        // The info is stored before the title build so that onParticipantsNameChanged can rebuild
        // the title from it later.
        getUiState().currentFollowInfo = followInfo
        getUiState().showBanner = true
        updateFollowTitle(followInfo)
    }

    override fun updateFollowInfo(followInfo: FollowInfo?) {
        updateTipsView(followInfo)
    }

    /**
     * rawUrl is not compared, so info that differs only in rawUrl counts as the same and is
     * skipped while the banner is visible.
     */
    private fun isSameFollowInfo(followInfoA: FollowInfo?, followInfoB: FollowInfo?): Boolean {
        val util: ASUtil = ASUtil
        return util.isEqual(followInfoA?.userId, followInfoB?.userId) && util.isEqual(followInfoA?.deviceId, followInfoB?.deviceId)
                && followInfoA?.userType == followInfoB?.userType
                && util.isEqual(followInfoA?.docTitle, followInfoB?.docTitle)
                && util.isEqual(followInfoA?.url, followInfoB?.url)
    }

    /**
     * The view model serves as its own action contract.
     */
    override fun getContract(): FollowContentDowngradeActions {
        return this
    }

    companion object {
        private const val TAG: String = "FollowContentDowngradeViewMode"
    }
}
