package com.ss.vc.core.inmeeting.module.follow.viewmodel.externalperms

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.core.inmeeting.module.follow.base.FollowStatusListener
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus
import com.ss.vc.core.inmeeting.module.follow.uistate.externalperms.FollowExternalPermsUIState
import com.ss.vc.core.inmeeting.module.follow.viewmodel.FollowContentContract
import follow.content.IFollowContentModel

/**
 * The external-permission part of the follow view model: tells a follower that the shared document
 * is its company's (the company's info is shown), for the share it belongs to.
 */
interface ExternalPermsViewModel : FollowStatusListener {
    fun updateShareId(shareId: String)
    fun refreshExternalPerms()
    fun destroy()
}

class ExternalPermsViewModelImpl(
    private val contract: FollowContentContract,
    private val model: IFollowContentModel?,
    private val uiState: FollowExternalPermsUIState
) : ExternalPermsViewModel {

    override fun onStatusUpdated(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {
        newFollowInfo?.shareId?.let { updateShareId(it) }
        refreshExternalPerms()
    }

    override fun updateShareId(shareId: String) {
        uiState.shareId = shareId
    }

    override fun refreshExternalPerms() {
        uiState.isShowExternalPerms = model?.isShowCompanyInfo() == true && model.isFollowing()
    }

    override fun destroy() {
        uiState.isShowExternalPerms = false
    }
}
