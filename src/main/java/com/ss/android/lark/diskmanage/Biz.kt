package com.ss.android.lark.diskmanage

/** The business that files on disk belong to, for the disk cleaner. */
enum class Biz {
    DEFAULT
}
