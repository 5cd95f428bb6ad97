package data

/** Data that a page loads, with where the load stands: [LOADING], [SUCCESS] or [ERROR]. */
class DataWrapper<T>(private var current: Int, val data: T?) {
    fun setState(state: Int) {
        current = state
    }

    fun isLoading() = current == LOADING

    fun isError() = current == ERROR

    companion object {
        const val LOADING = 0
        const val SUCCESS = 1
        const val ERROR = 2
    }
}
