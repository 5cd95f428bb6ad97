/*
 * Keeps one live request scope per lifecycle and message pair; cancelAll cancels and drops every
 * scope of one lifecycle.
 */
package requestimpl

import request.RequestManager
import request.RequestScope
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps request scopes in memory, by lifecycle and message.
 */
class DefaultRequestManager : RequestManager {
    private val scopes = ConcurrentHashMap<Pair<String, String>, RequestScope>()

    /**
     * Atomic per key: a cancelled scope is replaced by a fresh one.
     */
    override fun obtainScope(lifeCycleId: String, cid: String): RequestScope =
        scopes.compute(lifeCycleId to cid) { _, old -> old?.takeUnless { it.isCancelled } ?: RequestScope(lifeCycleId, cid) }!!

    override fun cancelAll(lifeCycleId: String) {
        scopes.filterKeys { it.first == lifeCycleId }.forEach { (key, scope) -> scope.cancel(); scopes.remove(key) }
    }
}
