package com.ss.android.lark.myai.api

import com.ss.android.lark.myai.export.MyAIEvent

/** Hears My AI's events. */
fun interface AppLogDependency {
    fun onEvent(event: MyAIEvent)
}
