package itemadapter

/**
 * One row of an item list: [key] names what the row is about, [typeName] is its label.
 */
open class BaseAdapterItem(private val key: String, private val typeName: String?) {
    fun getKey(): String = key

    fun getTypeName(): String? = typeName
}
