/*
 * View contract for drawing the tab container into a root that may be null.
 */
package vc.meeting.tabcontainer

import android.view.ViewGroup
import meetingview.BaseMeetingView

interface TabContainerRenderer : BaseMeetingView {
    fun render(rootContainer:ViewGroup?)
}
