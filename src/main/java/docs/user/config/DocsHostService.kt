/*
 * Declares the contract for docs domain settings and for building, parsing and classifying docs
 * URLs; DocsHostServiceProxy implements it by forwarding each call to a per-user instance.
 */
package docs.user.config

import com.bytedance.ee.bear.domain.BearUrl
import domain.Permission

interface DocsHostService {
    /**
     * Almost every input is nullable, so implementations must accept null URLs, types and tokens
     * while most methods still return a non-null String or Boolean.
     */
    fun isDocsUrl(url: String?): Boolean

    fun setDomains(productDomain: String?, mgHostDomain: String?, docsApiDomain: String?)

    fun resetDomains()
    fun getAllDomains(): Array<String?>?

    fun setProductHost(productHost: String?)

    fun setMgProductDomain(mgProductDomain: String?)

    fun getMainDomain(): String
    fun getProductDomain(): String
    fun getMgDomain(): String
    fun getDocsDomain(): String
    fun getLongDomain(): String
    fun getDocsApiDomain(): String
    fun getDriveDomain():String
    fun buildUrlFrom(type: String?, token: String?, from: String?): String
    fun getTypeUrl(type: String?, token: String?): String
    fun getTypeHost(type: String?, token: String?): String
    fun resolveUrl(path: String?): String
    /**
     * resolvePath, buildDocUrl and getAllDomains are the only methods whose result may be null,
     * and the array from getAllDomains may also hold null entries, so callers must check both.
     */
    fun resolvePath(url: String?): String?
    fun buildDocUrl(url: String?, type: String?, token: String?, queries: Map<String?, String?>?): String?
    fun getCurrentDomain(): String
    fun buildTokenUrl(type: String?, token: String?): String
    fun normalizeUrl(url: String?): String
    fun buildTypeUrl(type: String?, token: String?, queries: Map<String?, String?>?): String

    fun isSameOrigin(url: String?, nextUrl: String?): Boolean

    fun isSameSite(url: String?, nextUrl: String?): Boolean
    fun extractDomain(url: String?): String
    fun buildOpenUrl(type: String?, token: String?, from: String?, openType: String?): String
    fun buildUrlWithQueries(
        domain: String?,
        type: String?,
        token: String?,
        queries: Map<String?, String?>?
    ): String

    fun isUrlOfType(url: String?, type: String?): Boolean
    fun isWikiUrl(url: String?): Boolean
    fun isSheetUrl(url: String?): Boolean

    fun isDriveUrl(url: String?): Boolean

    /**
     * Permission is used here as a pair value: it is parsed from a URL, and turned back into one
     * URL string or an array of nullable strings.
     */
    fun parseUrlPair(url: String?): Permission
    fun toUrlFromPair(pair: Permission): String
    fun toUrlArray(pair: Permission): Array<String?>
    fun parseBearUrl(url: String?): BearUrl
    fun setFrontierDomains(domains: List<String>?)
    fun setApiHost(apiHost: String?)
    fun setPrivateKaPkg(privateKaPKG: Boolean)
}
