/*
 * Turns one CBOR item into a fresh byte array in a single call.
 */
package cbor

import java.io.ByteArrayOutputStream

object CborEncoder {
    @JvmStatic
    fun encode(item: CborDataItem): ByteArray = ByteArrayOutputStream().also { item.writeTo(it) }.toByteArray()
}
