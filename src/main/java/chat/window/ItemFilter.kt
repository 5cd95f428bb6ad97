/*
 * A named filter whose matches and rejects checks both default to false.
 */
package chat.window

interface ItemFilter<T> {
    fun matches(t: T): Boolean = false
    fun rejects(t: T): Boolean = false

    val name: String
}
