package com.obralix.lark.component.navroute.rallavo

import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/**
 * The app's services as the chain hosts load them: from the service registry.
 */
internal object ServiceLocator {
    fun <T> load(service: Class<T>): T = ClaymoreServiceLoader.loadFirst(service)
}
