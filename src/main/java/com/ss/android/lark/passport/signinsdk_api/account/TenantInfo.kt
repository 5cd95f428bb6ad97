/*
 * Holds a tenant's id and name as one immutable value.
 */
package com.ss.android.lark.passport.signinsdk_api.account

data class TenantInfo(val tenantId: String, val tenantName: String)
