/*
 * Joins two byte arrays into a new array, with the first's bytes leading.
 */
package bytes

object ByteArrays {
    @JvmStatic
    fun concat(first: ByteArray, second: ByteArray): ByteArray = first + second
}
