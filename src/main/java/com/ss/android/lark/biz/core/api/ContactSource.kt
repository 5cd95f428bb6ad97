package com.ss.android.lark.biz.core.api

/**
 * Where a profile is opened from.
 */
class ContactSource private constructor(val source: Int) {
    class Builder {
        private var source = 0

        fun source(source: Int) = apply { this.source = source }

        fun build() = ContactSource(source)
    }
}
