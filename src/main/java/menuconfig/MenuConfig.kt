package menuconfig

/**
 * The actions that a message's menu offers, in order.
 */
data class MenuConfig(val actions: List<String>)
