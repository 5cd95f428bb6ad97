package com.ss.android.lark.mail.impl.service.data

import com.larksuite.framework.callback.Entity

/**
 * Base of the mail data managers: data loaded once from the native core, then refreshed on demand.
 */
abstract class AbsDataManager {
    @Volatile
    protected var loaded = false

    @Volatile
    protected var refreshing = false

    /** [force] loads again even when the data is already loaded. */
    class LoadParams(@JvmField val force: Boolean)

    interface LoadCallback<T> {
        fun onLoaded(data: T)

        fun onError(error: Entity.ErrorResult)
    }
}
