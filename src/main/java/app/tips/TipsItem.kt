/*
 * Tips entry carrying a mutable count that always reports type 1.
 */
package app.tips

data class TipsItem(var count: Int = 0) : Item {
    override fun type() = 1
}
