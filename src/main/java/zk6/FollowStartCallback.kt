package zk6

/**
 * Hears whether sharing a document started.
 */
interface FollowStartCallback {
    fun onStarted()

    fun onFailed(code: Int)
}
