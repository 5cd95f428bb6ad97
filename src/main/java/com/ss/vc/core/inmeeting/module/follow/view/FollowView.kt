/*
 * Builds a vertical layout of three text views for the shared document and keeps them in step with
 * two view models. createContentView builds the views and models once, attaches one observer to
 * four UI states, binds and shows both models, then renders. After that, every change on those
 * states renders again. releaseResources removes the observers, hides the models, drops them and
 * detaches the layout, so the next createContentView builds afresh.
 */
package com.ss.vc.core.inmeeting.module.follow.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.vc.base.platform.expect.breakpoint.VCWindowMode
import com.ss.vc.core.inmeeting.module.follow.viewmodel.FollowContentViewModel
import com.ss.vc.ez_mvvm.IUIState
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import mvvm.BaseViewModel
import share.ShareTarget
import vc.followdowngrade.FollowContentDowngradeViewModel
import viewhost.MeetingViewHost

/**
 * The shared document on the in-meeting screen, shown natively: the banner naming who shares what,
 * the toolbar's title and the document's link, each as its view model's UI state says, shown while
 * the follow content is. Its view models show from createContentView until releaseResources.
 */
class FollowView(private val session: MeetingSession, private val meetingViewHost: MeetingViewHost) :
    ImmersedCallbacks, ShareTarget, BaseViewModel.View {

    /**
     * Both view models are null before createContentView and after releaseResources. render and
     * onOrientation then do nothing.
     */
    private var contentViewModel: FollowContentViewModel? = null
    private var downgradeViewModel: FollowContentDowngradeViewModel? = null
    private var content: LinearLayout? = null
    private var banner: TextView? = null
    private var title: TextView? = null
    private var document: TextView? = null
    /**
     * One observer shared by all four states, so releaseResources can remove the same one from
     * each. Any change renders every view.
     */
    private val observer = Observer<IUIState> { render() }

    override fun getComponent(): VideoChatComponent = session.videoChatComponent

    /**
     * Null when there is no activity or the activity is not a LifecycleOwner.
     */
    override fun getLifecycle(): Lifecycle? = (meetingViewHost.activity as? LifecycleOwner)?.lifecycle

    fun createContentView(): View? {
        // A repeat call returns the existing layout without new models or observers.
        content?.let { return it }
        // With no activity, nothing is built and null is returned, so a later call can try again.
        val activity = meetingViewHost.activity ?: return null
        // The user id falls back to empty when the meeting has no self or user yet.
        val userId = session.meetingStore.meetingInfo.self?.user?.userId.orEmpty()
        val view = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        banner = TextView(activity).apply { id = R.id.vc_follow_banner }.also { view.addView(it) }
        title = TextView(activity).apply { id = R.id.vc_follow_title }.also { view.addView(it) }
        document = TextView(activity).apply { id = R.id.vc_follow_document }.also { view.addView(it) }
        content = view
        val contentModel = FollowContentViewModel(session.meetingId, userId).also { contentViewModel = it }
        val downgradeModel = FollowContentDowngradeViewModel(session.meetingId, userId).also { downgradeViewModel = it }
        // Both hooks are optional, and a null hook is skipped.
        contentModel.getUiState().initSubViewModels?.invoke()
        contentModel.getUiState().initViewFloatToolBar?.invoke()
        // observeForever is not tied to a lifecycle, so these observers stay attached until
        // releaseResources removes them.
        listOf(contentModel.getUiState(), contentModel.getUiState().toolBarUIState, contentModel.getUiState().runtimeUIState,
            downgradeModel.getUiState()).forEach { it.state.observeForever(observer) }
        for (viewModel in listOf<BaseViewModel<*, *, *>>(contentModel, downgradeModel)) {
            // Each model is bound to this view before aboutToAppear, so it has its view when it
            // starts.
            viewModel.bindView(this)
            viewModel.aboutToAppear()
        }
        // The first render shows the current state without waiting for a change.
        render()
        return view
    }

    private fun render() {
        // Returns early after release, when the content model is null.
        val state = contentViewModel?.getUiState() ?: return
        // Hiding the whole layout also hides the banner, whatever the banner state says.
        content?.visibility = if (state.showContent) View.VISIBLE else View.GONE
        title?.text = state.toolBarUIState.title
        title?.visibility = if (state.toolBarUIState.isVisible) View.VISIBLE else View.GONE
        document?.text = state.runtimeUIState.url
        // Without a banner model, the banner keeps its last text and visibility while the rest
        // still updates.
        val downgrade = downgradeViewModel?.getUiState() ?: return
        banner?.text = downgrade.currentFollowTitle
        banner?.visibility = if (downgrade.showBanner) View.VISIBLE else View.GONE
    }

    fun releaseResources() {
        // Does nothing before createContentView or on a second call, since the content model is
        // then null.
        val contentModel = contentViewModel ?: return
        listOf(contentModel.getUiState(), contentModel.getUiState().toolBarUIState, contentModel.getUiState().runtimeUIState,
            downgradeViewModel?.getUiState()).forEach { it?.state?.removeObserver(observer) }
        contentModel.aboutToDisappear()
        downgradeViewModel?.aboutToDisappear()
        contentViewModel = null
        downgradeViewModel = null
        (content?.parent as? ViewGroup)?.removeView(content)
        content = null
    }

    /**
     * Returns this view, which is itself the ShareTarget.
     */
    fun getSketchViewHost(): ShareTarget = this

    fun setImmersedHeight(height: ImmersedHeight?) {}

    fun onOrientation(isLandscape: Boolean, isRotate: Boolean) {
        // Landscape maps to MOBILE_L and portrait to MOBILE_S. PAD is never passed from here.
        contentViewModel?.onWindowModeChanged(if (isLandscape) VCWindowMode.MOBILE_L else VCWindowMode.MOBILE_S)
    }

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) {}

    override fun onLayoutNonImmersed() {}
}
