/*
 * Returned by RallavoChainManager.observePlaceMode, so the caller holds a handle on which it can
 * later call dispose.
 */
package rallavo.api

/**
 * chain添加listener后持有的disposable, 类似于RxJava中的Disposable
 */
interface ChainDisposable {
    fun dispose()
}
