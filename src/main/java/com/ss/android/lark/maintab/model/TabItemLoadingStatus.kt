/*
 * A tab item's loading state: still loading or loaded.
 */
package com.ss.android.lark.maintab.model

enum class TabItemLoadingStatus {
    LOADING,
    LOADED
}
