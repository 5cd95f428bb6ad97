/*
 * A singleton that returns its injected dependencies through the VcDependency getters. It opens
 * the video chat tab in the main window only when ICoreApi reports that tab as enabled, and it
 * logs either outcome under the VCDependency tag.
 */
package videochat.bridge

import android.content.Context
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.utils.ApiUtils
import com.ss.vc.base.platform.impl.Logger2
import javax.inject.Inject
import javax.inject.Singleton
import vcapi.VcDependency
import dependency.AppEnvDependency
import dependency.I18nDependency
import dependency.LanguageDependency
import dependency.PhotoPickerDependency
import dependency.SettingDependency
import dependency.StatisticsDependency

@Singleton
class VcDependencyImpl @Inject constructor(
    private val appEnvDependency: AppEnvDependency,
    private val statisticsDependency: StatisticsDependency,
    private val photoPickerDependency: PhotoPickerDependency,
    private val languageDependency: LanguageDependency,
    private val settingDependency: SettingDependency,
    private val i18nDependency: I18nDependency
) : VcDependency {

    override fun getAppEnvDependency(): AppEnvDependency = appEnvDependency

    override fun getStatisticsDependency(): StatisticsDependency = statisticsDependency

    override fun getPhotoPickerDependency(): PhotoPickerDependency = photoPickerDependency

    override fun getLanguageDependency(): LanguageDependency = languageDependency

    override fun getSettingDependency(): SettingDependency = settingDependency

    /**
     * The tab check runs first. When the tab is disabled, the method only logs. When the tab is
     * enabled but the context is null, it logs launchMainWindow and opens nothing.
     */
    override fun launchVcTab(context: Context?) {
        if (ApiUtils.getApi(ICoreApi::class.java).isTabEnable("videochat")) {
            Logger2.info("VCDependency", "[launchVcTab1]", "launchMainWindow")
            context?.run {
                // Uses the same "videochat" tab key that was checked above; the third argument is
                // passed as null.
                ApiUtils.getApi(ICoreApi::class.java).launchMainWindow(this, "videochat", null)
            }
        } else {
            Logger2.info("VCDependency", "[launchVcTab2]", "tab is disable")
        }
    }

    companion object
}
