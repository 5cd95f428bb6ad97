/*
 * Shows a remote screen share inside the receive-screen page. The presenter's showShare subscribes
 * the sharer's stream and makes the content visible, and hideShare hides it again. The toolbar
 * text comes from the control's name callback, which is registered when the content view is
 * created. Share listeners, the grid host and the grid switch are reached through the presenter
 * and the meeting session's root control.
 */
package com.ss.android.vc.meeting.module.receivescreen

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import callme.CallMeStateHolder
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.framework.ui.immersed.ImmersedHeight
import com.ss.android.vc.meeting.module.gridcontent.GridContentDelegate
import com.ss.android.vc.meeting.module.multi.presenter.paging.PageSelection
import io.reactivex.subjects.BehaviorSubject
import meeting.events.MeetingSession
import share.ShareTarget
import viewhost.MeetingViewHost

/**
 * The screen that another participant shares, as this device shows it: its surface (the stream,
 * which the RTC stand-in does not draw) with a toolbar naming the sharer, in the pager that embeds
 * the grid beside it in landscape. A back press first ends sketching on it.
 */
class ReceiveScreenView(container: ViewGroup, meetingViewHost: MeetingViewHost) :
    AbstractReceiveScreenView<ReceiveScreenPresenter>(container, meetingViewHost), ReceiveScreenPageView, ShareTarget {

    /**
     * Starts at PageSelection(0, 0). A BehaviorSubject replays its latest value, so a new
     * subscriber gets a page at once.
     */
    private val pageChangeSubject = BehaviorSubject.createDefault(PageSelection(0, 0))
    private var toolbar: TextView? = null

    override fun getLayoutResId(): Int = R.layout.vc_receive_screen

    override fun getLogTag(): String = "ReceiveScreenView"

    override fun useCompactLayout(): Boolean = false

    override fun getEventName(): String = "receive_screen"

    override fun getPageChangeSubject(): BehaviorSubject<PageSelection> = pageChangeSubject

    /**
     * Null until a presenter is set, and while it is null the grid content host is null too.
     */
    override fun getMeetingContext(): MeetingSession? = viewDependency?.meetingService?.meetingSession

    override fun getGridContentHost(): GridContentDelegate? = getMeetingContext()?.rootControl?.getControl(GridContentDelegate::class.java)

    override fun registerShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder) {
        viewDependency?.addShareListener(listener)
    }

    override fun unregisterShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder) {
        viewDependency?.removeShareListener(listener)
    }

    override fun getEmbedPagePosition(): Int = getCurrentPosition()

    override fun showGridContent() {
        viewDependency?.showGrid()
    }

    override fun createContentView(): View {
        // The toolbar is looked up in contentView and may stay null. In that case the name
        // callback and the toolbar visibility calls change nothing.
        val view = super.createContentView() ?: FrameLayout(container.context)
        toolbar = contentView?.findViewById(R.id.vc_receive_screen_toolbar)
        // The control calls this at once if a sharer is already known, and again on each share
        // data update. The toolbar text therefore follows the current sharer's name, or the user
        // id when no name is found.
        viewDependency?.control?.registerNameCallback { name ->
            toolbar?.text = UIHelper.mustacheFormat(R.string.vc_receive_screen_sharing, "name", name)
        }
        return view
    }

    fun getScreenView(): View? = contentView

    fun showShare(screenShareData: InMeetingData.ScreenSharedData) {
        // A share without a participant user id shows the surface but subscribes no stream.
        screenShareData.participant?.userId?.let { viewDependency?.subscribeScreenStream(it) }
        setScreenVisible(true)
    }

    fun hideShare() {
        setScreenVisible(false)
    }

    override fun getSketchViewHost(): ShareTarget = this

    /**
     * backToShareScreen can only show the screen; false leaves the screen's visibility as it is.
     */
    override fun updateToolBarVisibility(visible: Boolean, backToShareScreen: Boolean) {
        setToolBarVisible(visible)
        if (backToShareScreen) setScreenVisible(true)
    }

    override fun setToolBarVisible(visible: Boolean) {
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setScreenVisible(visible: Boolean) {
        contentView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setImmersedHeight(height: ImmersedHeight?) {}

    /** The shared screen does not change with how the self hears the meeting. */
    override fun setCallMeAudioMode(mode: Int) {}

    /**
     * A back press is consumed only while sketching. It then closes the sketch panel, which shows
     * the toolbar again through the presenter's hideSketchPanel, and returns true; otherwise false
     * lets the host handle the press.
     */
    override fun onBackPressed(): Boolean {
        val control = viewDependency?.control ?: return false
        if (!control.isSketchOn()) return false
        control.closeSketchPanel()
        return true
    }
}
