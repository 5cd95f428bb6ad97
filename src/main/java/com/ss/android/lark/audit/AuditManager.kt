package com.ss.android.lark.audit

import com.ss.android.lark.log.Log

/**
 * The tenant admin's authority checks. Their answers come from the admin's policy server, which
 * this build does not have: every check is refused (code 1, no permission) with the reason.
 */
class AuditManager private constructor() {

    /**
     * The result code: 1 when refused.
     */
    fun checkAuthority(permissionType: Int): Int = checkAuthorityWithErrorType(permissionType, "", "").first ?: 1

    /**
     * The result code with its error, for the permission type on the given entity.
     */
    fun checkAuthorityWithErrorType(permissionType: Int, entityType: String, entityId: String): Pair<Int?, String?> {
        Log.i(TAG, "check $permissionType on $entityType $entityId: no admin policy server, refused")
        return Pair(REFUSED, "no admin policy server")
    }

    companion object {
        private const val TAG = "AuditManager"
        private const val REFUSED = 1

        @Volatile
        private var instance: AuditManager? = null

        /**
         * Called once at the app's start.
         */
        @JvmStatic
        fun init() {
            if (instance == null) instance = AuditManager()
        }

        @JvmStatic
        fun isInit(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): AuditManager = instance ?: throw IllegalStateException("AuditManager has not init")
    }
}
