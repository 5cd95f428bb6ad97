package doctype

/**
 * The kinds of docs pages: each has its number, as pages and the offline store give it, and its name,
 * the first path segment of its links.
 */
enum class PageType(val type: Int, private val typeName: String) {
    DOC(2, "doc"),
    SHEET(3, "sheet"),
    BASE(8, "base"),
    DOCX(22, "docx");

    fun typeName(): String = typeName

    companion object {
        @JvmStatic
        fun nameOf(type: Int): String = values().firstOrNull { it.type == type }?.typeName ?: "unknown"

        @JvmStatic
        fun ofName(name: String?): PageType? = values().firstOrNull { it.typeName == name }
    }
}
