package rs

import com.ss.android.lark.appsetting.api.SettingManager

/** Tells the docs whose work is logged in detail: the tokens that the setting "docs_trace_tokens" lists. */
object TraceFilter {
    @JvmStatic
    fun isTraced(token: String?): Boolean {
        if (token.isNullOrEmpty()) return false
        val tokens = SettingManager.getInstance().getValue("docs_trace_tokens") ?: return false
        return tokens.split(',', '"', '[', ']', ' ').contains(token)
    }
}
