package com.bytedance.ee.bear.domain

/** A docs link taken apart: the kind of its page and the page's token (null when not a docs page's). */
data class BearUrl(val url: String?, val type: String?, val token: String?)
