/*
 * Holds one eagerly created ProfileService, which Kotlin and Java callers reach through inst().
 */
package com.ss.android.lark.profile.service

import com.ss.android.lark.biz.core.api.VcInfo

/** The app's one user profile service. */
class ProfileService private constructor() : VcInfo {
    companion object {
        private val INSTANCE = ProfileService()

        @JvmStatic
        fun inst(): ProfileService = INSTANCE
    }
}
