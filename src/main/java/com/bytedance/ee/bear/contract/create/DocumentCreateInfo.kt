package com.bytedance.ee.bear.contract.create

/** A doc just made: its token, link and kind. */
data class DocumentCreateInfo(val token: String, val url: String, val type: Int)
