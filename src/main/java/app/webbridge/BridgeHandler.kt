/*
 * Typed bridge handler contract: an enabled check and a handle method taking a callback.
 */
package app.webbridge

interface BridgeHandler<T : Any, D : Any> {

    fun isEnabled(): Boolean

    fun handle(data: T, callback: BridgeCallback, extraStr: String, context: D)

    object Helper {
        fun <T : Any, D : Any> isAllowed(handler: BridgeHandler<T, D>): Boolean = true
    }
}
