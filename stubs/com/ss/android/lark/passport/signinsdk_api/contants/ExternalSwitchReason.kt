// Stands in for the sign-in SDK's reasons of an account switch (outside code).
package com.ss.android.lark.passport.signinsdk_api.contants

enum class ExternalSwitchReason { USER, TENANT_INVITATION, LINK }
