/*
 * Pairs a plugin value with a name; isEnable defaults to true.
 */
package chat.window

interface NamedPlugin<T> {
    val name : String
    val plugin: T

    fun isEnable() = true
}
