package inject

/**
 * A dependency made on its first [get], then kept.
 */
class InjectedLazy<T>(provider: () -> T) {
    private val value by lazy(provider)

    fun get(): T = value
}
