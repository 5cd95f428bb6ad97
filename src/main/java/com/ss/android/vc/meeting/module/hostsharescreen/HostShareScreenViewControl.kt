/*
 * Shows the self's screen-share notice and a stop button on the meeting screen. createContentView
 * builds a label and the button in a vertical layout once and caches it in contentView until
 * releaseResources detaches and drops it. The callback from setViewDependency is read lazily: the
 * button forwards clicks to its onShareStop and updateMeetingInfo reads its isSharing, so neither
 * does anything useful before it is set.
 */
package com.ss.android.vc.meeting.module.hostsharescreen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.VideoChatInMeetingInfo
import com.ss.android.vc.framework.ui.immersed.ImmersedCallbacks
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.mvp.ViewControl
import share.ShareTarget
import viewhost.MeetingViewHost

/**
 * What the in-meeting screen shows while the self shares its screen: that it shares, and the
 * button that stops the share.
 */
class HostShareScreenViewControl(private val meetingViewHost: MeetingViewHost) :
    ViewControl<HostShareScreenView.Callback>, HostShareScreenView, ImmersedCallbacks, ShareTarget {

    private var callback: HostShareScreenView.Callback? = null
    private var contentView: View? = null

    override fun setViewDependency(viewDependency: HostShareScreenView.Callback?) {
        callback = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() = releaseResources()

    override fun createContentView(): View? {
        // The activity check comes before the cache, so with no activity this returns null even
        // when a view is cached.
        val activity = meetingViewHost.activity ?: return null
        contentView?.let { return it }
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply { setText(R.string.vc_host_share_sharing) })
            addView(Button(activity).apply {
                id = R.id.vc_host_share_stop
                setText(R.string.vc_host_share_stop)
                // The callback is read at click time, so a later setViewDependency takes effect; a
                // null callback makes the click do nothing.
                setOnClickListener { callback?.onShareStop() }
            })
        }.also { contentView = it }
    }

    /** The share's view goes when the self no longer shares. */
    fun updateMeetingInfo(meetingInfo: VideoChatInMeetingInfo?) {
        // A null callback counts as not sharing, so the view is hidden.
        contentView?.visibility = if (callback?.isSharing() == true) View.VISIBLE else View.GONE
    }

    fun getActivity(): Activity? = meetingViewHost.activity

    fun onRouteDestroy() = releaseResources()

    fun onRouteStop() = releaseResources()

    /**
     * Removing the view from its parent before clearing the cache lets the next createContentView
     * build and attach a fresh one; when nothing is cached, nothing happens.
     */
    override fun releaseResources() {
        (contentView?.parent as? ViewGroup)?.removeView(contentView)
        contentView = null
    }

    override fun getSketchViewHost(): ShareTarget = this

    override fun setImmersedHeight(height: ImmersedHeight?) {}

    override fun onOrientation(isLandscape: Boolean, isRotate: Boolean) {}

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) {}

    override fun onLayoutNonImmersed() {}
}
