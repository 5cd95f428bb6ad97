package com.ss.vc.base.platform.expect.breakpoint

/**
 * The size class of the window the meeting shows in: a phone upright or on its side, or a pad.
 */
enum class VCWindowMode {
    MOBILE_S, MOBILE_L, PAD
}
