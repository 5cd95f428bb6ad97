package com.ss.android.lark.mm.vcapi

/**
 * The minutes tab types, as the minutes module knows them.
 */
enum class MMTabFragmentType {
    SUBTITLE, SUMMARY
}
