/*
 * Answers tenant and user questions synchronously; the String getters are nullable, so callers
 * must handle null.
 */
package app.chat

/**
 * 租户和用户信息提供服务接口
 */
interface TenantInfoProvider {

    fun isTenantMember(chatterId: String): Boolean

    fun getDeviceId(): String?

    fun isSameTenant(chatTenantId: String): Boolean

    fun getTenantBrand(): String?

    fun getTenantId(): String?

    fun getTenantName(): String?

    fun getUserId(): String?
}
