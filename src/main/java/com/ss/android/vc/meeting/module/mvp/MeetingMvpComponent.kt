package com.ss.android.vc.meeting.module.mvp

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import viewhost.MeetingViewHost

/**
 * A module's view control that shows in a container of the in-meeting screen and follows its
 * orientation; its view dependency is the presenter.
 */
abstract class MeetingMvpComponent<T : MeetingMvpView>(val container: ViewGroup, val meetingViewHost: MeetingViewHost?) :
    ViewControl<T>, ImmersedCallbacks {

    var viewDependency: T? = null
        private set

    var isLandscape: Boolean = container.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        private set

    /** Between the presenter's creation and its end. */
    val isViewActive: Boolean get() = viewDependency != null

    val activity: Activity? get() = meetingViewHost?.activity

    override fun setViewDependency(viewDependency: T?) {
        this.viewDependency = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() {
        onDestroy()
    }

    open fun onDestroy() {}

    open fun onOrientation(isLand: Boolean, isFoldingSpit: Boolean) {
        isLandscape = isLand
    }

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) {}

    override fun onLayoutNonImmersed() {}
}
