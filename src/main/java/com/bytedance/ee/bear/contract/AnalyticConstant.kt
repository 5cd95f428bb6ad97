package com.bytedance.ee.bear.contract

/** The names the docs module's tracking uses. */
object AnalyticConstant {
    /** How a page was opened. */
    enum class OpenType
}
