package com.ss.android.lark.rallavo

import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.api.IRallavoApi
import rallavo.api.RallavoChainManager
import java.util.WeakHashMap

/**
 * The chain layout service that the service registry lists: one chain manager per activity, for
 * as long as the activity lives; a manager bound to it (a wrapper) stands in its place.
 */
class RallavoApiImpl : IRallavoApi {
    private val managers = WeakHashMap<FragmentActivity, RallavoChainManagerImpl>()

    override fun initChainManager(activity: FragmentActivity) {
        if (managers[activity] == null) managers[activity] = RallavoChainManagerImpl(activity)
    }

    override fun getChainManager(activity: FragmentActivity): RallavoChainManager =
        checkNotNull(tryGetChainManager(activity)) { "no chain manager for $activity" }

    override fun tryGetChainManager(activity: FragmentActivity): RallavoChainManager? =
        managers[activity]?.let { it.boundManager ?: it }
}
