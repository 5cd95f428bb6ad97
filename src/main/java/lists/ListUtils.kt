/*
 * Reports true when a collection is null or holds no elements.
 */
package lists

object ListUtils {
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()
}
