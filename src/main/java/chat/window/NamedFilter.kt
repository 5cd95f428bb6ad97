/*
 * A filter with one matches check and a name that its comment says is unique.
 */
package chat.window

interface NamedFilter<T> {
    fun matches(t:T): Boolean

    /**
     * 唯一标示
     */
    val name : String
}
