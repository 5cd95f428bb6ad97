/*
 * Lists tab app types; native is the only one listed.
 */
package com.ss.android.lark.maintab.export

enum class TabAppType {
    APP_TYPE_NATIVE
}
