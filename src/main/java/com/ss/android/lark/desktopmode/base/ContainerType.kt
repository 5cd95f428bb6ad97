package com.ss.android.lark.desktopmode.base

/** The containers of the desktop layout. */
enum class ContainerType { Left }
