// Stand-in for the maker's xbridge SDK (outside code): the container a bridge call comes from,
// which hands the methods the host's services (its depends).
package com.bytedance.sdk.xbridge.cn.registry.core

interface IBDXBridgeContext {
    fun <T> getService(clazz: Class<T>): T?
}
