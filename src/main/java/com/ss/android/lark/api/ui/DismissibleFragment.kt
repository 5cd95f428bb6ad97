package com.ss.android.lark.api.ui

/**
 * A page that may be dismissed; isRemovable tells whether it may be taken away now.
 */
interface DismissibleFragment {
    fun isRemovable(): Boolean

    companion object {
        private val DEFAULT = object : DismissibleFragment {
            override fun isRemovable() = true
        }

        fun getDefault(): DismissibleFragment = DEFAULT
    }
}
