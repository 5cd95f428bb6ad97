package com.ss.android.lark.auditsdk.v2.receivecheck.entity

/**
 * Whether the audit let a received file through.
 */
data class ValidateIMFileResult(val fileKey: String, val isValid: Boolean)
