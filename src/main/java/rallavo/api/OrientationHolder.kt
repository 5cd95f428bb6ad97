/*
 * Exposes an orientation, held as a plain Int, that can be both read and written.
 */
package rallavo.api

interface OrientationHolder {
    fun getOrientation(): Int

    fun setOrientation(orientation: Int)
}
