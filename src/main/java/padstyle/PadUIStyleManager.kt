package padstyle

import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.meeting.module.orientation.pad.PadUIStyle

/**
 * The pad's UI style: a phone uses style C (no pad panels).
 */
object PadUIStyleManager {
    @JvmStatic
    fun getCurrentStyle(): PadUIStyle = if (VCDeviceUtils.isPad()) PadUIStyle.A else PadUIStyle.C
}
