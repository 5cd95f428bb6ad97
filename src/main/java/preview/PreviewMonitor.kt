package preview

import com.ss.vc.base.platform.impl.Logger2

/**
 * Watches the camera previews of meetings: logs each start.
 */
object PreviewMonitor {
    @JvmStatic
    fun onPreviewStart() {
        Logger2.i("PreviewMonitor", "[onPreviewStart]", "")
    }
}
