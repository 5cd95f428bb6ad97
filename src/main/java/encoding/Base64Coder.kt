package encoding

import java.util.Base64

/**
 * Base64 without line breaks.
 */
object Base64Coder {
    @JvmStatic
    fun encode(bytes: ByteArray): ByteArray = Base64.getEncoder().encode(bytes)
}
