package viewstate

import com.ss.android.vc.framework.window.VCWindowMode
import contentconfig.ShareTarget

/**
 * Hears the in-meeting screen's state: its window mode and width, whether the bars show, the first
 * video frame, and what the content area shows.
 */
interface ViewStateCallback {
    fun onWindowModeChanged(currentMode: VCWindowMode)

    fun updateWindowWidth(windowWidth: Float)

    fun onBarVisibilityChanged(isShow: Boolean)

    fun onFinishFirstFrame()

    fun onContentChanged(config: ShareTarget)
}
