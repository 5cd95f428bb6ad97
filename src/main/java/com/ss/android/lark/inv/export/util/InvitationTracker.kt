/*
 * Holds a volatile flag for whether the contact token is loading. Callers set it; onTokenError
 * clears it and reports the error's code and debug message as a statistics event.
 */
package com.ss.android.lark.inv.export.util

import com.larksuite.framework.callback.Entity
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/**
 * Tracks the invitation's contact token: whether it is loading, and its failures.
 */
object InvitationTracker {
    @Volatile
    var isTokenLoading = false
        private set

    @JvmStatic
    fun setTokenLoading(loading: Boolean) {
        isTokenLoading = loading
    }

    @JvmStatic
    fun onTokenError(error: Entity.ErrorResult) {
        isTokenLoading = false
        Statistics.sendEvent("invite_contact_token_error", JSONObject().put("error_code", error.errorCode).put("error_msg", error.debugMsg))
    }
}
