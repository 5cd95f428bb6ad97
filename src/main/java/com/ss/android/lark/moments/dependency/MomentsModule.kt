/*
 * Looks up the moments dependency in the service registry on every call, with no caching, and
 * throws IllegalStateException when none is registered.
 */
package com.ss.android.lark.moments.dependency

import com.ss.android.lark.utils.LarkContext
import servicefinder.ServiceFinder

class MomentsModule {
    companion object {
        /**
         * The app's implementation, found through the service registry.
         */
        @JvmStatic
        fun getDependency(): IMomentsDependency =
            ServiceFinder.getInstance().findService(LarkContext.getApplication(), IMomentsDependency::class.java)
                ?: throw IllegalStateException("no IMomentsDependency in the service registry")
    }
}
