package com.ss.android.lark.api.bean

/**
 * How chains are laid out: one at a time, or two side by side.
 */
enum class RallavoMode {
    SINGLE,
    SPLIT
}
