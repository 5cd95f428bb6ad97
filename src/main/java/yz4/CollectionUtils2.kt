package yz4

object CollectionUtils2 {
    /** Makes room in [list] for one more element before it is added. */
    @JvmStatic
    fun reserve(list: ArrayList<*>, element: Any?) = list.ensureCapacity(list.size + 1)
}
