package com.ss.android.lark.mail.impl

import com.ss.android.lark.mail.userscope.UserScopeManager
import com.ss.android.lark.passportc.internal.PassportImpl
import servicefinder.ServiceFinder

/**
 * The mail module's way to its host app: the [IHostDependency] that the service registry names.
 */
class Host {
    /** The registry's implementation: the signed-in user and that user's mail gates. */
    class HostImpl : IHostDependency {
        override fun getFeatureGatingDependency(): IHostDependency.FeatureGatingDependency =
            IHostDependency.FeatureGatingDependency { key -> UserScopeManager.UserScopeAccessor.current().getFeatureGating().isEnabled(key) }

        override fun getUserId(): String = PassportImpl.currentSession()?.userId.orEmpty()

        override fun getTenantId(): String = PassportImpl.currentSession()?.tenantId.orEmpty()

        override fun isMailTabVisible(): Boolean = mailTabVisible
    }

    companion object {
        /** Set by the mail tab when it is shown or hidden. */
        @Volatile
        @JvmStatic
        var mailTabVisible = false

        @JvmStatic
        fun getDependency(): IHostDependency =
            ServiceFinder.getInstance().findService(null, IHostDependency::class.java)
                ?: throw IllegalStateException("the service registry names no IHostDependency")

        @JvmStatic
        fun get(): IHostDependency = getDependency()

        @JvmStatic
        fun getInstance(): IHostDependency = getDependency()
    }
}
