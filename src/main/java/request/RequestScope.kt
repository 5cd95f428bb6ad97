package request

/**
 * The requests made for one message in one lifecycle; cancelled together when it ends.
 */
class RequestScope(val lifeCycleId: String, val cid: String) {
    @Volatile
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }
}
