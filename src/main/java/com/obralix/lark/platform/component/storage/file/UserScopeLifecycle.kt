/*
 * Sets the per-user cipher access on a user's storages as that user goes online or offline, but
 * only when the user-scope flag was on at construction.
 */
package com.obralix.lark.platform.component.storage.file

import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.passportc.api.UserLifecycleListener
import com.ss.android.lark.passportc.dwarf.UserScope
import javax.inject.Inject
import userstate.UserState

@UserScope
class UserScopeLifecycle @Inject constructor(
    private val userId: String,
    private val fileAccessCompat: UserScopeFileCipherAccessCompat
) : UserLifecycleListener {

    /**
     * Read once, so flag changes apply only to lifecycle objects created later.
     */
    private val enabled = FeatureGating.Companion.getInstance().isEnable("mobile.infra.lark.storage.user.scope")

    /**
     * Offline, the old-layout space keeps the cipher access while the new-layout space has its
     * access cleared.
     */
    override fun onUserOffline(state: UserState) {
        if (enabled) {
            LarkFileStorage.userSpace(userId).setFileAccess(fileAccessCompat)
            LarkFileStorage.userSpace2(userId).clearFileAccess()
        }
    }

    override fun onUserOnline(state: UserState) {
        if (enabled) {
            LarkFileStorage.userSpace(userId).setFileAccess(fileAccessCompat)
            LarkFileStorage.userSpace2(userId).setFileAccess(fileAccessCompat)
        }
    }

}
