/*
 * Declares only the nested listener: enter and exit notifications for a view mode, queries of the
 * mode and the content shown, and calls that change or refresh the speaker view.
 */
package speakermode

import com.ss.android.vc.meeting.module.base.content.ContentViewType
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl

/**
 * Callbacks of a view-mode switch; its listener is the presenter of a view mode.
 */
interface ViewModeCallbacks {
    interface ViewModeListener {
        fun onViewModeEntered()
        fun onViewModeExited()
        /**
         * Several of these queries return nullable values, so a caller must handle null.
         */
        fun getViewMode(): ViewModeControl.ViewMode?
        fun changeViewMode(mode: ViewModeControl.ViewMode, needRefresh: Boolean)
        fun isSpeakerMode2(): Boolean
        fun isModeSwitching(): Boolean
        fun isSpeakerModeEnabled(): Boolean
        fun isSpeakerViewEnabled(): Boolean?
        fun getSpeakerModeState(): Boolean?
        fun getContentViewType(): ContentViewType?
        fun updateSpeakerView()
        fun resetSpeakerView()
        fun onSpeakerLayoutChanged()
        fun onSpeakerViewClosed()
    }
}
