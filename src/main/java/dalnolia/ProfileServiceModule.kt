/*
 * A Dagger module that supplies two singletons: ProfileService.inst() bound as VcInfo, and a
 * ProfileNetClientGetterProxy bound as RustClientProvider. The proxy is built from the injected
 * PassportClient and PassportAccessor.
 */
package dalnolia

import com.ss.android.lark.biz.core.api.VcInfo
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.internal.PassportAccessor
import com.ss.android.lark.profile.service.ProfileService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import passport.profile.ProfileNetClientGetterProxy
import passport.profile.RustClientProvider

@Module
class ProfileServiceModule {

    /**
     * 提供用户Profile相关服务
     */
    @Provides
    @Singleton
    fun provideUserProfileService(): VcInfo {
        return ProfileService.inst()
    }

    @Provides
    @Singleton
    fun provideLoginService(passport: PassportClient, accessor: PassportAccessor): RustClientProvider {
        // Registration runs inside apply when Dagger first builds this singleton. The same
        // registered object is then returned and reused for later injections in the component.
        return ProfileNetClientGetterProxy(passport, accessor).apply { Permission.register(this) }
    }
}
