/*
 * Opens a KvRepository over SharedPreferences: one shared file named kv_global, or a file named
 * from kv_ and the signed-in user's id, so each user's values stay apart.
 */
package com.ss.android.lark.core.storage

import android.content.Context
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.storage.kv.repo.KvRepository
import com.ss.android.lark.utils.LarkContext

/** Key-value stores: the app's global one, or the signed-in user's. */
object KvRepoFactory {
    /**
     * The user file is picked from the session current at the time of the call, so a repository
     * made before a user switch still points at the earlier user's file.
     */
    @JvmStatic
    fun create(global: Boolean): KvRepository = KvRepository(
        LarkContext.getApplication().getSharedPreferences(
            if (global) "kv_global" else "kv_" + PassportImpl.currentSession()?.userId.orEmpty(), Context.MODE_PRIVATE
        )
    )
}
