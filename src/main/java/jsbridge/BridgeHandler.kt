package jsbridge

/**
 * Answers one API of the docs JS bridge: [data] is the call's parameters as JSON text.
 */
interface BridgeHandler<T> {
    fun handle(data: T?, callback: ResultCallback)
}
