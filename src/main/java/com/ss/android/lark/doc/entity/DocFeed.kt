package com.ss.android.lark.doc.entity

/**
 * A doc as the feed shows it.
 */
data class DocFeed(val url: String, val title: String?)
