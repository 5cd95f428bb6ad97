package com.larksuite.framework.utils

import java.util.Locale

/** File name and size helpers. */
object FileUtils {
    /** A name as shown, "" for none. */
    @JvmStatic
    fun toDisplayName(name: String?): String = name.orEmpty()

    /** The extension without the dot, lower case; "" when there is none. */
    @JvmStatic
    fun getFileExtension(name: String?): String =
        name.orEmpty().substringAfterLast('.', "").lowercase(Locale.ROOT)

    /** The size in B, KB, MB or GB, one decimal above bytes. */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ROOT, "%.1f%s", value, units[unit])
    }
}
