package com.ss.android.vc.dependency

import android.app.Activity
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.myai.api.MyAIApi
import com.ss.android.lark.myai.export.MyAIChat
import com.ss.android.lark.myai.export.MyAIChatParams
import com.ss.android.lark.myai.export.OpenMyAIChatParams

/**
 * The app's modules as the video chat module reaches them.
 */
object VcDependencies {
    /** My AI, as the meeting opens its chat. */
    class MyAIDependency(val api: MyAIApi) {
        /** Opens the user's My AI chat with the chat's source and context. */
        fun createMyAIChat(activity: Activity, params: MyAIChatParams): MyAIChat {
            api.openMyAIChat(activity, OpenMyAIChatParams(params.source, null, params.chatContextProvider?.invoke()))
            return MyAIChat(api, params)
        }
    }

    /** Null when the app has no My AI. */
    @JvmStatic
    fun getMyAIDependency(): MyAIDependency? = ClaymoreServiceLoader.loadFirstOrNull(MyAIApi::class.java)?.let { MyAIDependency(it) }
}
