package session

import com.ss.android.lark.passportc.entity.UserSession

/**
 * Holds a user session, or none: the user that a passport change or a user-scoped service is about.
 */
class SessionHolder(private val userSession: UserSession?) {
    val userId: String
        get() = userSession?.userId.orEmpty()

    /** The user's tenant, by its code. */
    val tenantCode: String
        get() = userSession?.tenantId.orEmpty()

    /** The brand that the user's tenant is on: the build's. */
    val tenantBrand: String
        get() = if (brand.BrandManager.getInstance().getBrandInfo().isFeishuBrand()) "feishu" else "global"

    fun getUserSession(): UserSession? = userSession

    fun getSession(): UserSession? = userSession

    fun session(): UserSession? = userSession

    fun userSession(): UserSession? = userSession
}
