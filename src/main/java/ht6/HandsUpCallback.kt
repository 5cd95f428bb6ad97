package ht6

/**
 * Hears the result of a request that succeeds with data.
 */
interface HandsUpCallback<T> {
    fun onSuccess(data: T)
}
