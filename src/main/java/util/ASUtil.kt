/*
 * Null-safe string checks: null counts as empty, and two nulls are equal.
 */
package util

/**
 * Checks of strings.
 */
object ASUtil {
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEqual(first: String?, second: String?): Boolean = first == second
}
