/*
 * Emptiness checks for collections and maps where null counts as empty, plus asList, which copies
 * its varargs into a new list.
 */
package com.larksuite.framework.utils

object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    @JvmStatic
    fun isNotEmpty(map: Map<*, *>?): Boolean = !isEmpty(map)

    @JvmStatic
    fun <T> asList(vararg items: T): List<T> = items.toList()
}
