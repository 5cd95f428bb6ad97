package apiinvoke

/**
 * Runs a framework call through the app's call hooks. This build installs no hook, so every call is
 * left to the caller.
 */
class ApiInvoker {
    fun invoke(
        id: Int,
        owner: String,
        name: String,
        receiver: Any?,
        args: Array<Any?>,
        returnType: String,
        config: InvokeConfig
    ): InvokeResult = InvokeResult(false, null)

    class InvokeResult(private val intercepted: Boolean, private val result: Any?) {
        fun isIntercepted(): Boolean = intercepted

        fun getResult(): Any? = result
    }
}
