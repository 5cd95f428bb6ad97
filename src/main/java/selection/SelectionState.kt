package selection

/**
 * The messages selected in a list.
 */
data class SelectionState(val selectedIds: Set<String>)
