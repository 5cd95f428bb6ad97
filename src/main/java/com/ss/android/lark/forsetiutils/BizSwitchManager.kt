package com.ss.android.lark.forsetiutils

/**
 * Whether a business opens its pages in the chain (Rallavo) layout: on only with that layout, which
 * the app does not turn on; every business follows the one switch.
 */
object BizSwitchManager {
    fun isEnabled(): Boolean = RallavoUtils.isHookEnabled()

    fun isBizEnabled(type: BizType): Boolean = isEnabled()
}

/** The businesses that the switch covers. */
enum class BizType { VC }
