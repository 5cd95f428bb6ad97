package router

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import docs.user.config.DocsHostService

/**
 * Builds the links of docs pages, on the signed-in user's docs domain or on a given one.
 */
class DocsRouter private constructor() {
    private val hosts get() = ClaymoreServiceLoader.loadFirst(DocsHostService::class.java)

    fun buildUrl(type: String, token: String, params: Map<String, String>): String =
        hosts.buildTypeUrl(type, token, HashMap<String?, String?>(params))

    /** On the domain of [authority] ("host" or "host:port"), or on the user's when null. */
    fun buildUrlWithAuthority(authority: String?, type: String, token: String, params: Map<String, String>): String =
        hosts.buildUrlWithQueries(authority ?: hosts.getProductDomain(), type, token, HashMap<String?, String?>(params))

    companion object {
        private val INSTANCE = DocsRouter()

        @JvmStatic
        fun getInstance(): DocsRouter = INSTANCE
    }
}
