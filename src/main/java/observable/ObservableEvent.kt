package observable

/**
 * A one-time event in a UI state: its content is handed out once.
 */
open class ObservableEvent<T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }

    fun peekContent(): T = content
}
