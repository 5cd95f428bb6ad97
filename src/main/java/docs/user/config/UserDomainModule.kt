/*
 * Dagger module binding per-user-scope objects: the TenantInfoProvider is a UserDocDomainConfig
 * for the scope's passport user, so each user scope gets its own cached tenant info, and
 * DomainCharacteristics wraps the injected characteristic service.
 */
package docs.user.config

import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.dwarf.UserScope
import dagger.Module
import dagger.Provides
import domain.DomainCharacteristicService
import domain.DomainCharacteristics

@Module
object UserDomainModule {

    @Provides
    @UserScope
    fun provideTenantInfoProvider(
        passport: PassportUserService
    ): TenantInfoProvider = UserDocDomainConfig(passport)

    @UserScope
    @Provides
    fun provideDomainCharacteristics(
        passport: PassportUserService,
        domainCharacteristicService: DomainCharacteristicService
    ): DomainCharacteristics = DomainCharacteristics(domainCharacteristicService)

}
