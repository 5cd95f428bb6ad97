/*
 * Encodes CBOR items into a byte stream. Each item first writes a head that carries its major type
 * and a value or length, then writes any payload bytes. A map writes its head and then each key
 * and value in turn.
 */
package cbor

import java.io.ByteArrayOutputStream

/**
 * A CBOR (RFC 8949) data item, written in its definite-length form.
 */
abstract class CborDataItem {
    internal abstract fun writeTo(out: ByteArrayOutputStream)

    /**
     * The item's head: its major type and its argument in the shortest form.
     */
    protected fun ByteArrayOutputStream.head(majorType: Int, argument: Long) {
        val type = majorType shl 5
        val size = when {
            // An argument below 24 fits in the head byte itself, so the unsigned integer 10 is
            // written as the single byte 0x0A.
            argument < 24 -> { write(type or argument.toInt()); return }
            argument <= 0xFF -> 1
            argument <= 0xFFFF -> 2
            argument <= 0xFFFFFFFFL -> 4
            else -> 8
        }
        // Additional info 24 to 27 marks 1, 2, 4 or 8 following bytes, and numberOfTrailingZeros
        // maps those sizes to 0 to 3; for example, 300 takes size 2, so the head is 0x19, followed
        // by 0x01 0x2C.
        write(type or (24 + Integer.numberOfTrailingZeros(size)))
        for (i in size - 1 downTo 0) write((argument ushr (8 * i)).toInt() and 0xFF)
    }
}

class CborInteger(private val value: Long) : CborDataItem() {
    /**
     * A negative value uses major type 1 with the argument -1 minus the value, so -1 becomes the
     * single byte 0x20.
     */
    override fun writeTo(out: ByteArrayOutputStream) = if (value >= 0) out.head(0, value) else out.head(1, -1 - value)
}

class CborByteString(private val value: ByteArray) : CborDataItem() {
    override fun writeTo(out: ByteArrayOutputStream) {
        out.head(2, value.size.toLong())
        out.write(value)
    }
}

class CborTextString(private val value: String) : CborDataItem() {
    override fun writeTo(out: ByteArrayOutputStream) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        out.head(3, bytes.size.toLong())
        out.write(bytes)
    }
}

/**
 * A map whose pairs are written in the given order.
 */
class CborMap(private val entries: List<Pair<CborDataItem, CborDataItem>>) : CborDataItem() {
    override fun writeTo(out: ByteArrayOutputStream) {
        out.head(5, entries.size.toLong())
        entries.forEach { (key, value) ->
            key.writeTo(out)
            value.writeTo(out)
        }
    }
}
