package com.bytedance.ee.lark.infra.sandbox.context

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.utils.LarkContext

/**
 * The context of one running gadget (mini-app): the app it runs in and the host services it
 * reaches, which are the app's registered services.
 */
interface IAppContext {
    val applicationContext: Context
        get() = LarkContext.getApplication()

    fun <T> findServiceByInterface(clazz: Class<T>): T = ClaymoreServiceLoader.loadFirst(clazz)
}
