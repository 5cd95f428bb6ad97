/*
 * Tab icon styles; only an unknown style is defined.
 */
package com.ss.android.lark.maintab.export

enum class TabIconStyle {
    UNKNOWN
}
