package com.ss.android.lark.todo.dependency

import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/**
 * The todo module's way to the app: its dependency, as the service registry names it.
 */
class TodoDependencies private constructor() {
    fun dependencies(): ITodoDependency = ClaymoreServiceLoader.loadFirst(ITodoDependency::class.java)

    companion object {
        @JvmStatic
        val instance = TodoDependencies()
    }
}
