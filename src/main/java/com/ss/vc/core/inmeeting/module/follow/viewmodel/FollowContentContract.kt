/*
 * Serves as the contract object that each follow sub view model receives as its contract
 * parameter. Because it extends both ControlEventHolder and FollowStatusListener, a single
 * implementation can be the holder the model calls back through and also a listener of follow
 * status. Of the sub view models here, only IndicatorViewModelImpl calls into it, and it reads
 * only isFreeBrowsing.
 */
package com.ss.vc.core.inmeeting.module.follow.viewmodel

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.core.inmeeting.module.follow.base.FollowStatusListener
import com.ss.vc.core.inmeeting.module.follow.common.FollowDirection
import followmodel.CcmWhiteBoardState
import meeting.follow.FollowController

/**
 * What the follow model and the follow view call on the follow view model: the followed document's
 * status and changes, its page's toolbar, whiteboard, keyboard and floating microphone.
 */
interface FollowContentContract : ControlEventHolder, FollowStatusListener {
    /**
     * RuntimeViewModel declares the same method: there, isRefresh true updates the runtime's info
     * and presenter without starting to follow.
     */
    fun onFollowInfoChanged(newFollowInfo: FollowInfo, isRefresh: Boolean)

    fun onUrlChanged(url: String?)

    fun onOpenLinkRequested(url: String?, title: String?)

    fun onNotice(message: String, notice: VCNotice)

    /**
     * In RuntimeViewModel, onlyCheckSame true drops any info whose url differs from the runtime's
     * current url.
     */
    fun onCcmInfoUpdate(onlyCheckSame: Boolean, ccmInfo: FollowInfo?)

    fun onShareIdChanged(shareId: String?)

    fun onFollowDirectionChanged(direction: FollowDirection?)

    fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?)

    fun onMsPageVisibilityChanged(visible: Boolean)

    fun onProcessWatermark()

    fun getFollowController(): FollowController?

    fun checkFollowPermission(toastIfNot: Boolean): Boolean

    /**
     * IndicatorViewModelImpl keeps a presenter direction only while this returns true.
     */
    fun isFreeBrowsing(): Boolean

    fun isViewMode(): Boolean

    fun isActive(): Boolean

    fun isCCMKeyboardShown(): Boolean

    fun reset()

    fun updateToolbar()

    fun clearToolbar()

    fun setFollowLinkNumber(number: Int)

    fun setFloatMicMode(mode: Int)

    fun setWhiteBoardViewMode(isViewMode: Boolean)

    fun showCcmWhiteBoard(ccmWhiteBoardState: CcmWhiteBoardState, matrix: Any?, path: Any)

    fun hideCcmWhiteBoard()
}
