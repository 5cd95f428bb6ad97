package com.ss.android.lark.biz.core.api

/** The user profile service, as the profile module provides it. */
interface VcInfo
