package com.ss.android.lark.auditsdk.v2

/**
 * Hears the audit of a link that a chat opens.
 */
interface AuditCallback
