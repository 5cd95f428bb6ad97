package compliance

import com.ss.android.lark.chat.utils.MessagePermissionUtil

/**
 * Whether a message handler may show what a message holds: only when the user is authorized to
 * receive it.
 */
object ReceiveAuthorizationHelper {
    @JvmStatic
    fun check(handler: Any, state: MessagePermissionUtil.ReceiveAuthorizationState) =
        state == MessagePermissionUtil.ReceiveAuthorizationState.AUTHORIZED
}
