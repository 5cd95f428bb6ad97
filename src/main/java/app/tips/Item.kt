/*
 * Contract for list entries that report an integer type code.
 */
package app.tips

interface Item {
    fun type(): Int
}
