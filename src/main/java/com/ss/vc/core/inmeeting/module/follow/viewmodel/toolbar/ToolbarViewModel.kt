/*
 * Maintains the toolbar's UI state: its title, its visibility and the follow link number. Title
 * changes all go through updateToolbar, whether triggered by a status update, a toolbar change, a
 * window-mode change or a refresh. Visibility is set separately: the keyboard hides the toolbar,
 * leaving free browsing shows it, and setToolbarVisible sets it directly. An END status, and
 * destroy, clear the title and the link number but leave visibility as it is.
 */
package com.ss.vc.core.inmeeting.module.follow.viewmodel.toolbar

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.base.platform.expect.breakpoint.VCWindowMode
import com.ss.vc.core.inmeeting.module.follow.base.FollowStatusListener
import com.ss.vc.core.inmeeting.module.follow.common.FollowStatus
import com.ss.vc.core.inmeeting.module.follow.uistate.toolbar.FollowToolBarUIState
import com.ss.vc.core.inmeeting.module.follow.viewmodel.FollowContentContract
import follow.content.IFollowContentModel

/**
 * The toolbar part of the follow view model: the toolbar's title (the document shown) and whether
 * it shows; it hides with the keyboard and shows again after free browsing.
 */
interface ToolbarViewModel : FollowStatusListener {
    fun setTitle(title: String?)
    fun setToolbarVisible(visible: Boolean)
    fun updateToolbar()
    fun onToolbarChanged(changed: Boolean, animate: Boolean)
    fun onKeyboardStateChanged(shown: Boolean, forcePortrait: Boolean)
    fun onWindowModeChanged(windowMode: VCWindowMode)
    fun exitFreeBrowse()
    fun refresh()
    fun clear()
    fun destroy()
}

class ToolbarViewModelImpl(
    private val contract: FollowContentContract,
    private val model: IFollowContentModel?,
    private val uiState: FollowToolBarUIState
) : ToolbarViewModel {

    override fun onStatusUpdated(newFollowStatus: FollowStatus, newFollowInfo: FollowInfo?) {
        // Every status other than END, including START, recomputes the title.
        if (newFollowStatus == FollowStatus.END) clear() else updateToolbar()
    }

    override fun setTitle(title: String?) {
        uiState.title = title
    }

    override fun setToolbarVisible(visible: Boolean) {
        uiState.isVisible = visible
    }

    /** The title of the document shown, else its url. */
    override fun updateToolbar() {
        // With no model or no current info, the previous title stays in place.
        val info = model?.getCurrentInfo() ?: return
        // Example: a docTitle of "" with a url of "u" gives "u"; a null docTitle also falls back
        // to the url.
        uiState.title = info.docTitle?.takeIf { it.isNotEmpty() } ?: info.url
    }

    override fun onToolbarChanged(changed: Boolean, animate: Boolean) {
        // A false value for changed leaves the title as it is.
        if (changed) updateToolbar()
    }

    override fun onKeyboardStateChanged(shown: Boolean, forcePortrait: Boolean) {
        // Visibility is always the opposite of the keyboard: a shown keyboard hides the toolbar.
        uiState.isVisible = !shown
    }

    override fun onWindowModeChanged(windowMode: VCWindowMode) = updateToolbar()

    override fun exitFreeBrowse() {
        uiState.isVisible = true
    }

    override fun refresh() = updateToolbar()

    override fun clear() {
        uiState.title = null
        // Visibility is not touched, so a hidden toolbar stays hidden after clear.
        uiState.currentFollowLinkNumber = 0
    }

    override fun destroy() = clear()
}
