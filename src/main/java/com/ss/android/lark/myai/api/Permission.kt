package com.ss.android.lark.myai.api

/** The user's subscription to the My AI experience plan. */
enum class Permission { UNKNOWN, JOINED, NOT_JOINED }
