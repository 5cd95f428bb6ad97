package com.ss.android.vc.dependency

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import docs.user.config.DocsHostService

/**
 * The meeting modules' view of the app's domains: the suite's main domain, as the app's host
 * service in the registry gives it, and a configured privacy-sound page, if any.
 */
object DependencyManager {
    class DynamicDomainDependency(val suiteMainDomain: String, val privacySoundUrl: String?)

    @JvmStatic
    fun getDynamicDomainDependency(): DynamicDomainDependency =
        DynamicDomainDependency(ClaymoreServiceLoader.loadFirstOrNull(DocsHostService::class.java)?.getMainDomain() ?: "", null)
}
