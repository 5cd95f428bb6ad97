package voutils

import chat.vo.AbsMessageVO

/**
 * Helpers on message view objects.
 */
object MessageVOUtils {
    /** A message of a secret chat burns when it is past its expiry. */
    @JvmStatic
    fun isBurned(vo: AbsMessageVO<*>) = vo.isExpired(System.currentTimeMillis())
}
