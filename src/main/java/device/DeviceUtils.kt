package device

import android.content.pm.PackageManager
import android.os.Build
import com.ss.android.lark.utils.LarkContext

object DeviceUtils {
    /**
     * A foldable device reports a hinge angle sensor.
     */
    @JvmStatic
    fun isFoldDevice(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
        LarkContext.getApplication().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
}
