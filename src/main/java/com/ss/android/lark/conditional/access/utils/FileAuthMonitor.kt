/*
 * Logs the outcome of opening each access-control page through ScsLogger, with the scene's enum
 * name in the message, at info level for success and error level for failure.
 */
package com.ss.android.lark.conditional.access.utils

import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * Records whether each access-control page could be opened.
 */
object FileAuthMonitor {
    enum class AccessControlScene { OpenBindWebDidPage, OpenDeviceDeclarePage }

    @JvmStatic
    fun reportSuccess(scene: AccessControlScene) = ScsLogger.info(TAG, "$scene: success")

    @JvmStatic
    fun reportFailure(scene: AccessControlScene) = ScsLogger.error(TAG, "$scene: failure")

    private const val TAG = "FileAuthMonitor"
}
