package com.ss.android.lark.openplatform.dependency

import com.ss.android.lark.openplatform.dependency.api.HostInterface

/**
 * Holds the host interface that the app hands to the open platform at its start.
 */
class HostExtensionManager private constructor() {
    @Volatile
    private var hostInterface: HostInterface? = null

    fun getHostInterface(): HostInterface? = hostInterface

    fun setHostInterface(hostInterface: HostInterface) {
        this.hostInterface = hostInterface
    }

    companion object {
        private val INSTANCE = HostExtensionManager()

        @JvmStatic
        fun getInstance(): HostExtensionManager = INSTANCE
    }
}
