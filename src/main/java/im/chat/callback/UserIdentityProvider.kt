package im.chat.callback

/**
 * 用户身份提供者
 * 提供当前用户的基本信息
 */
interface UserIdentityProvider {

    /**
     * 获取用户ID
     */
    fun getUserId(): String

    /**
     * 获取租户ID
     */
    fun getTenantId(): String
}
