package com.bytedance.ee.bear.contract

/**
 * What a NetService does with a dependency that it does not keep itself: nothing.
 */
object ProxyHelper {
    @JvmStatic
    fun setDependency(service: NetService, dependency: NetService.Dependency?) {}
}
