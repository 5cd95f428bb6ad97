package videochat.bridge

import android.app.Application
import activitystack.ActivityHolder
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.vc.dependency.VcDependency
import dependency.AppEnvDependency
import dependency.I18nDependency
import dependency.LanguageDependency
import dependency.SettingDependency
import dependency.StatisticsDependency
import locator.ServiceLocator
import meeting.events.VideoChatComponent
import meeting.events.VideoChatComponentImpl
import vc.rtc.service.VcRtcService

/**
 * The host's side of the video chat module, assembled at the app's start: the host dependencies
 * handed to the module, each user's video chat component bound to the user's service scope, and the
 * RTC service's start in the main process.
 */
object VcDependencyModule {
    fun install(app: Application) {
        ActivityHolder.install(app)
        VcDependency.init(
            app, VcDependencyImpl(
                object : AppEnvDependency {}, object : StatisticsDependency {}, PhotoPickerDependencyImpl(),
                object : LanguageDependency {}, object : SettingDependency {}, object : I18nDependency {}
            )
        )
        ServiceLocator.bind(VideoChatComponent::class.java) { scope ->
            VideoChatComponentImpl(scope.session, scope.get(UserRustClient::class.java))
        }
        VcRtcService.getInstance().initInMainProcess()
    }
}
