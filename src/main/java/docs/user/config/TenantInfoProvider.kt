/*
 * Supplies a TenantInfo; UserDocDomainConfig implements it with a lazily built value.
 */
package docs.user.config

import com.bytedance.ee.bear.contract.config.TenantInfo

interface TenantInfoProvider {
    fun getTenantInfo():TenantInfo
}
