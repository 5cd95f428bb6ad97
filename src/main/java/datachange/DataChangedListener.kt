package datachange

/**
 * Hears a list's data change.
 */
fun interface DataChangedListener {
    fun onDataChanged()
}
