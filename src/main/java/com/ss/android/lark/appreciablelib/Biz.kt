package com.ss.android.lark.appreciablelib

/** The business a tracked scene belongs to. */
enum class Biz { Messenger }
