package com.ss.android.lark.storage.kv.repo

import android.content.Context
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.utils.LarkContext

/**
 * The key-value stores of the modules, one for each user: the user signed in when one is asked for.
 */
object KvRepositoryProvider {
    @JvmStatic
    fun getFeedRepository(): KvRepository = KvRepository(
        LarkContext.getApplication().getSharedPreferences("feed_" + PassportImpl.currentSession()?.userId.orEmpty(), Context.MODE_PRIVATE)
    )
}
