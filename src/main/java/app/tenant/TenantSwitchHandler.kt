/*
 * Callback contract for switching tenant, given a Context, an Intent and a string argument.
 */
package app.tenant

import android.content.Context
import android.content.Intent

interface TenantSwitchHandler {
    /**
     * 切换租户
     */
    fun handleSwitchTenant(context: Context, intent: Intent, obj: String)
}
