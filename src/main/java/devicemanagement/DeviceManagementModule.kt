package devicemanagement

import android.content.Context
import com.ss.android.lark.passportc.entity.UserSession

/**
 * The device-management module: it reaches the app's pages through the dependency that the app's
 * start gives it.
 */
class DeviceManagementModule private constructor(val dependency: Dependency) {
    fun interface Dependency {
        fun openDeviceDeclarePage(context: Context, userSession: UserSession)
    }

    companion object {
        @Volatile
        private var instance: DeviceManagementModule? = null

        @JvmStatic
        fun init(dependency: Dependency) {
            instance = DeviceManagementModule(dependency)
        }

        @JvmStatic
        fun getInstance(): DeviceManagementModule = instance ?: throw IllegalStateException("DeviceManagementModule has not init")
    }
}
