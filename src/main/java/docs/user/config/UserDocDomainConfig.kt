/*
 * Builds the current user's TenantInfo on first request from passport user data, DomainConfig
 * entries, app info and settings, then caches it for the life of this object. A double-checked
 * lock on a volatile backing field makes concurrent first calls build it only once.
 */
package docs.user.config

import appinfo.AppInfoProvider
import com.bytedance.ee.bear.contract.config.InterfaceDomain
import com.bytedance.ee.bear.contract.config.TenantInfo
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.integrator.ccm.dependency.FrontierAppKeyConfig
import com.ss.android.lark.passportc.api.PassportUserService
import docdomain.DomainConfig
import docdomain.TenantDomains
import logging.Logger2

class UserDocDomainConfig(
    private val passportUserService: PassportUserService,
) : TenantInfoProvider {
    /**
     * Volatile so a value written inside the lock is seen by threads reading without it; the outer
     * null check skips locking after the first build.
     */
    @Volatile
    private var cachedTenantInfo: TenantInfo? = null
        get() {
            if (field == null) {
                synchronized(this) {
                    if (field == null) {
                        val user = passportUserService.user

                        val tenantDocDomain = TenantDomains.tenantDocDomain(user.tenantCode)
                        val tenantMgDocDomain = TenantDomains.tenantMgDocDomain(user.tenantCode)
                        // True for any brand other than exactly "feishu": "feishu" gives false,
                        // "lark" gives true.
                        val isTenantBrandLark = "feishu" != user.tenantBrand
                        // Missing docs_api or docs_drive entries become empty strings rather than
                        // null.
                        val interfaceDomain = InterfaceDomain(
                            DomainConfig.getInstance().getDomain("docs_api") ?: "",
                            DomainConfig.getInstance().getDomain("docs_drive") ?: "",
                        )
                        val longDomain = DomainConfig.getInstance().getDomain("docs_long")
                        // A list ["a", "b"] yields "a" as the single frontier domain; for a null
                        // or empty list docs_long is used, which may itself be null.
                        val frontierDomains = DomainConfig.getInstance().getDomains("docs_frontier")
                        field = TenantInfo(
                            tenantDocDomain,
                            tenantMgDocDomain,
                            "",
                            isTenantBrandLark,
                            interfaceDomain,
                            // First frontier domain, or the docs_long domain when there is none
                            if (!frontierDomains.isNullOrEmpty()) frontierDomains[0] else longDomain,
                            frontierDomains,
                            DomainConfig.getInstance().getDomain("mina"),
                            DomainConfig.getInstance().getDomain("docs_fe_resource_hotfix"),
                            AppInfoProvider.getInstance().appId,
                            SettingManager.getInstance()
                                .get(FrontierAppKeyConfig::class.java)?.mDocAppKey,
                        )
                        Logger2.info(
                            "UserDocDomainConfigImpl",
                            "getDocDomainConfig userSession=${passportUserService.session} this@${hashCode()} getDocDomainConfig: " + field
                        )
                    }
                }
            }
            return field
        }

    /**
     * The getter returns only after the field holds a new TenantInfo, so the !! holds; if building
     * throws, the field stays null, the exception reaches the caller and the next call tries
     * again.
     */
    override fun getTenantInfo(): TenantInfo {
        return cachedTenantInfo!!
    }
}
