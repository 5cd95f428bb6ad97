package componentcontract

/**
 * A component of a screen that callbacks are registered with.
 */
interface ComponentContract<T> {
    fun registerCallback(callback: T)
}
