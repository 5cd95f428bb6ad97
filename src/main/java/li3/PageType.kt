package li3

/** The names of the kinds of docs pages, by their numbers. */
object PageType {
    @JvmStatic
    fun nameOf(type: Int): String = doctype.PageType.nameOf(type)
}
