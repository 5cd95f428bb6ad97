package com.bytedance.ee.bear.bitable.card.viewmodel.fetch.async

/** The result of fetching a table's data in the background. */
class AsyncFetchResult {
    enum class EResultState {
        LOADING,
        LOADED,
        FAILED
    }
}
