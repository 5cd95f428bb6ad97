/*
 * Wraps a single FollowController for the followed document. The first follow info creates that
 * controller, later infos update it, and destroy discards it. Status updates and ccm updates both
 * go through onFollowInfoChanged, which sets the info and the presenter and starts following
 * unless this is a refresh. Every read falls back to a fixed value while no runtime exists. The
 * url and the notice message are mirrored into the runtime UI state.
 */
package com.ss.vc.core.inmeeting.module.follow.viewmodel.runtime

import com.ss.android.vc.entity.VCNotice
import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.core.inmeeting.module.follow.base.FollowStatusListener
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus
import com.ss.vc.core.inmeeting.module.follow.uistate.runtime.FollowRuntimeUIState
import com.ss.vc.core.inmeeting.module.follow.view.ccm.TranslationStatusInfo
import com.ss.vc.core.inmeeting.module.follow.viewmodel.FollowContentContract
import follow.content.IFollowContentModel
import meeting.follow.FollowController
import meeting.follow.FollowRuntime

/**
 * The runtime part of the follow view model: the followed document's runtime (following the
 * presenter, or browsed freely), its url and the notice over it.
 */
interface RuntimeViewModel : FollowStatusListener {
    fun getFollowController(): FollowController?
    fun getNotice(): VCNotice?
    fun onNotice(message: String, notice: VCNotice)
    fun onFollowInfoChanged(followInfo: FollowInfo, isRefresh: Boolean)
    fun onCcmInfoUpdate(onlyCheckSame: Boolean, ccmInfo: FollowInfo?)
    fun onUrlChanged(url: String?)
    fun getTranslationStatus(): TranslationStatusInfo.TranslationStatus
    fun isSharingScreen(): Boolean
    fun isFreeBrowsing(): Boolean
    fun resetIndicator()
    fun setRuntimePair(pair: Pair<String, String>)
    fun getRuntimePair(): Pair<String, String>
    fun pause()
    fun resume()
    fun refresh()
    fun reset()
    fun destroy()
}

class RuntimeViewModelImpl(
    private val contract: FollowContentContract,
    private val model: IFollowContentModel?,
    private val uiState: FollowRuntimeUIState
) : RuntimeViewModel {
    /**
     * Null until the first follow info arrives and again after destroy; each call that uses it
     * does nothing while it is null.
     */
    private var runtime: FollowController? = null
    /**
     * Holds the last notice; only its message goes to the UI state.
     */
    private var notice: VCNotice? = null

    override fun getFollowController(): FollowController? = runtime

    override fun onStatusUpdated(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {
        when (newFollowStatus) {
            // END stops following but keeps the runtime, so a later info or resume reuses the same
            // controller.
            FollowStatus.END -> runtime?.stopFollowing()
            else -> newFollowInfo?.let { onFollowInfoChanged(it, false) }
        }
    }

    override fun onFollowInfoChanged(followInfo: FollowInfo, isRefresh: Boolean) {
        // The runtime is built only once per lifetime; a missing shareId or meeting id becomes an
        // empty string.
        val current = runtime ?: FollowRuntime(followInfo.shareId.orEmpty(), model?.getVideoChat()?.id.orEmpty()).also { runtime = it }
        current.setFollowInfo(followInfo)
        current.setPresenterId(followInfo.userId)
        // A refresh, or a runtime that is already following, gets its info updated but is not
        // started again.
        if (!current.isFollowing && !isRefresh) current.startFollowing()
        uiState.url = followInfo.url
    }

    override fun onCcmInfoUpdate(onlyCheckSame: Boolean, ccmInfo: FollowInfo?) {
        // Example: with onlyCheckSame true, a runtime url of "a" and a ccm url of "b", the update
        // is dropped. With no runtime, any ccmInfo that has a url is dropped too, because null
        // differs from it.
        if (ccmInfo == null || (onlyCheckSame && runtime?.followInfo?.url != ccmInfo.url)) return
        // Passed as a refresh, so a ccm update never starts following.
        onFollowInfoChanged(ccmInfo, true)
    }

    override fun onUrlChanged(url: String?) {
        uiState.url = url
    }

    override fun getNotice(): VCNotice? = notice

    override fun onNotice(message: String, notice: VCNotice) {
        this.notice = notice
        uiState.notice = message
    }

    override fun getTranslationStatus() = runtime?.translationStatus ?: TranslationStatusInfo.TranslationStatus.UNKNOWN

    override fun isSharingScreen(): Boolean = runtime?.followInfo?.initSource == FollowInfo.InitSource.INIT_FROM_SCREEN_SHARE

    /**
     * resetIndicator clears this state, which turns the result false.
     */
    override fun isFreeBrowsing(): Boolean = runtime?.freeBrowseState != null

    override fun resetIndicator() {
        runtime?.setFreeBrowseState(null)
    }

    override fun setRuntimePair(pair: Pair<String, String>) {
        runtime?.scrollPosition = pair
    }

    /**
     * With no runtime the result is ("", "") and setRuntimePair changes nothing.
     */
    override fun getRuntimePair(): Pair<String, String> = runtime?.scrollPosition ?: Pair("", "")

    override fun pause() {
        runtime?.pauseFollowing()
    }

    override fun resume() {
        // Resuming uses startFollowing, the same call that the first follow info makes.
        runtime?.startFollowing()
    }

    override fun refresh() {
        runtime?.refresh()
    }

    override fun reset() {
        runtime?.clearFollowState()
    }

    override fun destroy() {
        runtime?.destroy()
        // Clearing the field means the next follow info builds a new runtime.
        runtime = null
    }
}
