package viewcontrol

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost

/**
 * A module's view control that shows one of two views in its container, a pad's or a phone's:
 * setupView inflates the one for the device (the phone's when there is no pad view), switches to it
 * from the last one and lays it out for the screen's orientation. The view dependency is the
 * module's presenter.
 */
abstract class BaseViewControl<V : Any, D>(val container: ViewGroup, val meetingViewHost: MeetingViewHost) : ViewControl<D> {
    var viewDependency: D? = null
        private set
    private var currentView: V? = null
    private var lastView: V? = null

    val activity: Activity?
        get() = meetingViewHost.activity

    abstract fun inflatePadView(): V?

    abstract fun inflateMobileView(): V?

    fun getCurrentView(): V? = currentView

    fun getLastView(): V? = lastView

    open fun setupView() {
        val isPad = VCDeviceUtils.isPad()
        val view = (if (isPad) inflatePadView() else null) ?: inflateMobileView() ?: return
        lastView = currentView
        currentView = view
        switchView(lastView, view)
        setupView(view)
        onViewChanged(lastView, view)
        val landscape = container.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        when {
            isPad && landscape -> onLayoutPadL()
            isPad -> onLayoutPadP()
            landscape -> onLayoutMobileL()
            else -> onLayoutMobileP()
        }
    }

    open fun setupView(currentView: V) {}

    open fun switchView(lastView: V?, currentView: V) {}

    open fun onViewChanged(lastView: V?, currentView: V) {}

    open fun onLayoutMobileP() {}

    open fun onLayoutMobileL() {}

    open fun onLayoutPadP() {}

    open fun onLayoutPadL() {}

    open fun onWindowWidthChanged(windowWidth: Float) {}

    open fun onOrientation(isLandscape: Boolean, isRotate: Boolean) {}

    open fun onStart() {}

    open fun onStop() {}

    open fun onDestroy() {}

    override fun setViewDependency(viewDependency: D?) {
        this.viewDependency = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() = onDestroy()
}
