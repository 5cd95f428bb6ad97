package com.ss.android.lark.api

import androidx.fragment.app.FragmentActivity
import rallavo.api.RallavoChainManager

/**
 * The chain (Rallavo) layout service: one chain manager per activity.
 */
interface IRallavoApi {
    fun initChainManager(activity: FragmentActivity)

    /**
     * Throws when the activity has no chain manager yet.
     */
    fun getChainManager(activity: FragmentActivity): RallavoChainManager

    fun tryGetChainManager(activity: FragmentActivity): RallavoChainManager?
}
