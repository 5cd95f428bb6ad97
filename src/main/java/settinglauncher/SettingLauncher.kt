package settinglauncher

import android.content.Context
import com.ss.android.lark.integrator.im.ImModule

/**
 * Opens the app's settings by their app link.
 */
object SettingLauncher {
    @JvmStatic
    fun open(context: Context) = ImModule.openLink(context, "setting")
}
