/*
 * Declares the whiteboard view contract and its callback listener. The view reports readiness,
 * sharing, visibility and view mode, and it accepts whiteboard info, refresh and reload requests,
 * and configuration changes. The callback carries view-mode changes, the whiteboard source, and
 * reset, load and dismiss events back out. Through its supertypes, the view also takes on
 * grid-widget content, gallery routing and app-log roles.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.content.res.Configuration
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.meeting.module.base.content.ContentViewType
import com.ss.android.vc.meeting.module.multi.gridwidget.content.GridWidgetContent
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface WhiteboardContract : MvpBaseView, GridWidgetContent.ContentView, GalleryRouter,
    AppLogDependency {
    fun isWhiteboardReady(): Boolean

    fun getWhiteboardInfo(): WhiteboardInfo?

    fun refreshWhiteboard()

    fun reloadWhiteboard()

    fun isWhiteboardShared(): Boolean

    fun setWhiteboardInfo(whiteboardInfo: WhiteboardInfo?)

    fun isWhiteboardVisible(): Boolean

    fun onConfigurationChanged(newConfig: Configuration)

    /**
     * fromFloatOrGrid defaults to true when omitted, unlike the host's version, which has no
     * default.
     */
    fun setWhiteBoardViewMode(isViewMode: Boolean, fromFloatOrGrid: Boolean = true)

    fun isViewModeOn(): Boolean

    interface WhiteboardCallback : MvpListener {
        fun onViewModeChanged(isViewMode: Boolean)

        val contentViewType: ContentViewType

        val viewMode: com.ss.android.vc.meeting.module.viewmode.ViewModeControl.ViewMode

        fun isViewModeOn(): Boolean

        /**
         * Nullable, so callers must handle a missing check value.
         */
        fun getWhiteboardCheck(): Boolean?

        fun onWhiteboardSource(source: String?)
        fun onBoardReset()
        fun onWhiteboardLoaded()
        fun onWhiteboardDismiss()
        fun onConfigurationChanged(newConfig: Configuration)
    }
}
