package com.bytedance.ee.bear.contract.config

/** The docs domains of a user's tenant. */
data class TenantInfo(val docsDomain: InterfaceDomain)

/** The hosts of the docs API and of drive. */
data class InterfaceDomain(val apiHost: String, val driveHost: String)
