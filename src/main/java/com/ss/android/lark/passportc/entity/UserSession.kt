package com.ss.android.lark.passportc.entity

/**
 * A signed-in user's session.
 */
data class UserSession(val userId: String, val tenantId: String, val session: String)
