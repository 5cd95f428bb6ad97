// Stand-in for the maker's xbridge SDK (outside code): a bridge method as the runtime sees it.
package com.bytedance.sdk.xbridge.cn.registry.core

interface IDLXBridgeMethod {
    val name: String
    val access: Access

    /**
     * Whether the runtime may call the method while its page is in the background.
     */
    fun canRunInBackground(): Boolean = false

    enum class Access { PRIVATE, PROTECT, PUBLIC, SECURE }
}
