package com.ss.android.lark.mail.impl

/**
 * What the mail module needs from the app that hosts it; the service registry names its
 * implementation, [Host.HostImpl].
 */
interface IHostDependency {
    fun getFeatureGatingDependency(): FeatureGatingDependency

    /** The signed-in user's id, "" when nobody is signed in. */
    fun getUserId(): String

    fun getTenantId(): String

    /** True in a debug build, where misuse throws instead of being logged. */
    fun isDebug(): Boolean = false

    /** True while the main screen shows the mail tab. */
    fun isMailTabVisible(): Boolean

    fun interface FeatureGatingDependency {
        fun isEnabled(key: String): Boolean
    }
}
