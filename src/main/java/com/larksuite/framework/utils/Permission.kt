package com.larksuite.framework.utils

/**
 * Keeps personal data out of the log.
 */
object Permission {
    /**
     * Keeps the first and last characters of a text and hides the rest behind its length.
     */
    @JvmStatic
    fun mask(text: String?): String {
        if (text == null) return "null"
        if (text.length <= 2) return "*".repeat(text.length)
        return text.first() + "***(" + text.length + ")" + text.last()
    }
}
