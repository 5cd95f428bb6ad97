package vcapi

import android.content.Context
import dependency.AppEnvDependency
import dependency.LanguageDependency
import dependency.PhotoPickerDependency
import dependency.SettingDependency
import dependency.StatisticsDependency

/**
 * What the video chat module asks of the host app: its dependencies, and opening the app's
 * meeting tab.
 */
interface VcDependency {
    fun getAppEnvDependency(): AppEnvDependency

    fun getStatisticsDependency(): StatisticsDependency

    fun getPhotoPickerDependency(): PhotoPickerDependency

    fun getLanguageDependency(): LanguageDependency

    fun getSettingDependency(): SettingDependency

    fun launchVcTab(context: Context?)
}
