// Stands in for the sign-in SDK's account user (outside code): who signed in, in which tenant and
// brand, with which session.
package com.ss.android.lark.passport.signinsdk_api.account

class User(val userId: String, val tenantId: String, val session: String, val tenantBrand: String)
