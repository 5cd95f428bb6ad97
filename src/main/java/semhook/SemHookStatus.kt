package semhook

import clipboardhook.HookStatus
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardUtils

/**
 * The hooks' status on devices with Samsung's clipboard.
 */
object SemHookStatus {
    @JvmStatic
    fun getStatus(): String = if (ClipboardUtils.isSemSupported()) HookStatus.getStatus() else "unsupported"
}
