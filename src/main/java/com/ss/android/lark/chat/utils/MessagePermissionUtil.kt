package com.ss.android.lark.chat.utils

/**
 * Whether the user may receive what a message holds.
 */
object MessagePermissionUtil {
    enum class ReceiveAuthorizationState { AUTHORIZED, UNAUTHORIZED, UNKNOWN }
}
