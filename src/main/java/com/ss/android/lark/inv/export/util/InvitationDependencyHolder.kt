package com.ss.android.lark.inv.export.util

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.inv.export.dependency.IInvitationModuleDependency

/**
 * The invitation module's dependency, as the service registry names it.
 */
object InvitationDependencyHolder {
    @JvmStatic
    fun getDependency(): IInvitationModuleDependency = ClaymoreServiceLoader.loadFirst(IInvitationModuleDependency::class.java)
}
