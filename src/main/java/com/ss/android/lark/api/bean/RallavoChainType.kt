package com.ss.android.lark.api.bean

/**
 * The kind of a chain.
 */
enum class RallavoChainType {
    TYPE_NORMAL
}
