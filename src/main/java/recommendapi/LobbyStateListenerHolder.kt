package recommendapi

/**
 * How the recommendation list looks: the search box's placeholder and the empty-state picture.
 */
interface LobbyStateListenerHolder {
    fun getPlaceholderTextRes(): Int

    fun getEmptyIconRes(): Int
}
