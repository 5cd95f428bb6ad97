package com.ss.android.lark.appreciablelib

/** The scene of the app that a tracked event happens in. */
enum class Scene { Feed }
