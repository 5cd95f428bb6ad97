package com.ss.android.lark.notification.export.entity

/**
 * A notice to show as a system notification, under its id.
 */
open class Notice(val id: Int, val title: CharSequence, val content: CharSequence)
