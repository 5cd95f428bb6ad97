/*
 * Decides whether the follower's UI state shows a presenter direction, and carries the presenter's
 * pointer. Every change of direction passes through onFollowDirectionChanged, which keeps a
 * direction only while the contract reports free browsing. A window-mode change or an
 * interpretation-role change feeds the stored direction back through that same check. Any follow
 * status other than START clears the direction. destroy clears both the direction and the pointer.
 */
package com.ss.vc.core.inmeeting.module.follow.viewmodel.indicator

import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.base.platform.expect.breakpoint.VCWindowMode
import com.ss.vc.core.inmeeting.module.follow.base.FollowStatusListener
import com.ss.vc.core.inmeeting.module.follow.common.FollowDirection
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus
import com.ss.vc.core.inmeeting.module.follow.uistate.indicator.FollowIndicatorUIState
import com.ss.vc.core.inmeeting.module.follow.viewmodel.FollowContentContract
import follow.content.IFollowContentModel

/**
 * The indicator part of the follow view model: where the presenter is from the follower's place,
 * and the presenter's pointer.
 */
interface IndicatorViewModel : FollowStatusListener {
    fun onFollowDirectionChanged(direction: FollowDirection?)
    /**
     * Both values are passed to the UI state exactly as received; null for each clears the
     * pointer, as destroy does.
     */
    fun updateIndicator(pointerVisible: String?, angle: String?)
    fun onWindowModeChanged(windowMode: VCWindowMode)
    fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?)
    fun destroy()
}

class IndicatorViewModelImpl(
    private val contract: FollowContentContract,
    private val model: IFollowContentModel?,
    private val uiState: FollowIndicatorUIState
) : IndicatorViewModel {

    override fun onStatusUpdated(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {
        // For example, END reaches onFollowDirectionChanged(null), so the direction is cleared
        // whatever the browsing state.
        if (newFollowStatus != FollowStatus.START) onFollowDirectionChanged(null)
    }

    /** No direction while the follower follows the presenter. */
    override fun onFollowDirectionChanged(direction: FollowDirection?) {
        uiState.direction = if (contract.isFreeBrowsing()) direction else null
    }

    override fun updateIndicator(pointerVisible: String?, angle: String?) = uiState.setPointer(pointerVisible, angle)

    /**
     * Re-running the stored direction through the free-browsing check drops it if the follower has
     * gone back to following since it was set.
     */
    override fun onWindowModeChanged(windowMode: VCWindowMode) = onFollowDirectionChanged(uiState.direction)

    /**
     * Same re-check as for a window-mode change; the participants themselves are not read.
     */
    override fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) = onFollowDirectionChanged(uiState.direction)

    override fun destroy() {
        uiState.direction = null
        uiState.setPointer(null, null)
    }
}
