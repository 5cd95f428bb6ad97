package com.ss.android.vc.meeting.module.topbar.statusbar

import aiusage.AiUsage
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.meeting.module.topbar.TopBarControl

/**
 * The status bar's control.
 */
interface StatusBarControl {
    /** The meeting's states that the status bar shows changed. */
    fun notifyChanged()

    fun updateIsLiving(isLiving: Boolean)

    /** The meeting AI's usage that the server reports: the AI's entry shows while there is one. */
    fun updateAIUsage(aiUsage: AiUsage?)

    fun updateAudienceCount(count: Int)

    fun isCountdownShowing(): Boolean

    fun isMinutesEnabled(): Boolean

    fun getNetworkIconType(): TopBarControl.NetworkIconType

    fun getLanguageType(): LanguageType

    fun isLiving(): Boolean

    fun isLocked(): Boolean

    fun isInterview(): Boolean

    fun isSharing(): Boolean

    fun getStatusBarHeight(): Int

    fun isFullScreen(): Boolean

    fun getAudienceCount(): Int

    fun isMinutesSeqMatch(seqId: String?): Boolean

    fun setMinutesSeqId(seqId: String?)

    fun isHost(): Boolean

    fun isStatusBarEnabled(): Boolean

    fun refreshTopBar(force: Boolean)

    fun isPinned(): Boolean
}
