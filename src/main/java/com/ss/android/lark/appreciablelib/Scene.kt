package com.ss.android.lark.appreciablelib

/** The scene that a measured event happens in. */
enum class Scene { Chat, Thread, Feed }
