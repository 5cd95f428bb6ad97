package com.bytedance.ee.bear.contract.config

/**
 * The docs domains of a user's tenant: the tenant's docs and middle-ground docs domains, the main
 * domain (empty until known), the brand, the API and drive hosts, the long-connection and frontier
 * domains, the mini-app and front-end hotfix domains, the app id and the docs' frontier app key.
 */
data class TenantInfo(
    val tenantDocDomain: String,
    val tenantMgDocDomain: String,
    val mainDomain: String,
    val isTenantBrandLark: Boolean,
    val docsDomain: InterfaceDomain,
    val longDomain: String?,
    val frontierDomains: List<String>?,
    val minaDomain: String?,
    val hotfixDomain: String?,
    val appId: Int,
    val docAppKey: String?,
)

/** The hosts of the docs API and of drive. */
data class InterfaceDomain(val apiHost: String, val driveHost: String)
