package jsbridge

/**
 * The native side of a gadget's JS bridge.
 */
interface JsBridge {
    /**
     * Sends an event with its JSON data to the JS side.
     */
    fun publishEvent(event: String, data: String)
}
