/*
 * Declares both sides of the receive-screen MVP contract. The view side answers share-state
 * queries and takes sketch, follow, sharing and screen-stream subscription updates. The nested
 * presenter side holds the actions the view hands over: stopping the share, opening, hiding or
 * closing the sketch panel, and subscribing or unsubscribing the screen stream by RTC join id.
 */
package com.ss.android.vc.meeting.module.receivescreen

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.framework.meeting.rtcstream.StreamSpec
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface ReceiveScreenContract : MvpBaseView {

    fun setSketchEnabled(enable: Boolean)

    fun onFollowStateChanged(hasFollow: Boolean, screenShareData: InMeetingData.ScreenSharedData?)

    fun onSelfSharingChanged(newSelfSharing: Boolean, screenShareData: InMeetingData.ScreenSharedData?)

    fun stopSharing(forceEnd: Boolean)

    fun saveSketchAndScreen()

    fun refresh()

    fun onSketchClosed()

    fun updateScreenShareData(screenShareData: InMeetingData.ScreenSharedData)

    fun registerNameCallback(callback: (String) -> Unit)

    /**
     * The defaults let callers pass only muted and the target view. The join id is then null and
     * the scene is UNKNOWN.
     */
    fun updateScreenStreamSubscribe(muted: Boolean, view: View, shareRtcJoinId: String? = null, scene : StreamSpec.Scene = StreamSpec.Scene.UNKNOWN)

    fun isOtherSharing(): Boolean

    fun isRemoteSharing(): Boolean

    fun isSelfSharing(): Boolean

    fun isSharing(): Boolean

    fun isSketchOn(): Boolean

    fun isReceivingShare(): Boolean


    interface ReceiveScreenPresenterContract: MvpListener{
        fun stopSharing(forceEnd: Boolean)
        fun hideSketchPanel()
        fun closeSketchPanel()
        fun onSketchPanelOpened()
        fun onFollowChanged(hasFollow: Boolean, screenShareData: InMeetingData.ScreenSharedData?)
        fun onScreenShareEnded()
        fun showSketchPanel()
        fun unsubscribeScreenStream(rtcJoinId: String)
        fun subscribeScreenStream(rtcJoinId: String)
        fun saveSketchAndScreen()
        /**
         * Returns the screen size as a pair of two ints.
         */
        fun getScreenSize(): Pair<Int, Int>
        fun refresh()
        fun setSketchEnabled(enable: Boolean)
        /**
         * Returns a nullable Boolean, so callers must handle null separately from false.
         */
        fun isSketchAllowed(): Boolean?
        fun updateShareData(screenShareData: InMeetingData.ScreenSharedData)
    }

}
