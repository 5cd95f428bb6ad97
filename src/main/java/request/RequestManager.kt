package request

/**
 * Keeps the request scopes of a list.
 */
interface RequestManager {
    /** The scope of [cid] in [lifeCycleId], the same one each time until it is cancelled. */
    fun obtainScope(lifeCycleId: String, cid: String): RequestScope

    fun cancelAll(lifeCycleId: String)
}
