package com.ss.android.lark.search.dto.env

/** The server environment that the app runs against. */
enum class AppEnvType
