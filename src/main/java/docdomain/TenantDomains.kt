package docdomain

/**
 * The docs domains of a tenant: the tenant's code before the app's docs home domain
 * ("docs_home"), or middle-ground docs domain ("docs_mg_home"); the home domain alone for no code.
 */
object TenantDomains {
    @JvmStatic
    fun tenantDocDomain(tenantCode: String?): String = tenantDomain(tenantCode, "docs_home")

    @JvmStatic
    fun tenantMgDocDomain(tenantCode: String?): String = tenantDomain(tenantCode, "docs_mg_home")

    private fun tenantDomain(tenantCode: String?, alias: String): String {
        val home = DomainConfig.getInstance().getDomain(alias) ?: return ""
        return if (tenantCode.isNullOrEmpty()) home else "$tenantCode.$home"
    }
}
