/*
 * Fills {key} placeholders in a pattern from a map, which its builder assembles in insertion
 * order.
 */
package com.larksuite.framework.utils

/** Fills the {NAME} arguments of a message pattern. */
object ICUUtils {
    /**
     * Keys are replaced one after another in map order; a null value is written as "null".
     */
    @JvmStatic
    fun icuFormat(pattern: String, args: Map<String, Any?>): String =
        args.entries.fold(pattern) { text, (key, value) -> text.replace("{$key}", value.toString()) }

    class FormatArgsBuilder {
        private val args = LinkedHashMap<String, Any?>()

        fun put(key: String, value: Any?): FormatArgsBuilder = apply { args[key] = value }

        fun build(): Map<String, Any?> = args
    }
}
