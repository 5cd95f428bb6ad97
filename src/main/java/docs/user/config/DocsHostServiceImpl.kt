/*
 * Answers docs domain and link questions for one user. Each domain getter takes a value set
 * through the setters when there is one, and otherwise reads the tenant info again from the
 * provider; resetDomains clears the setters' values. Links are built on the product domain, and a
 * docs link is recognised by its host being one of getAllDomains and typed by its first path
 * segment.
 */
package docs.user.config

import android.net.Uri
import com.bytedance.ee.bear.domain.BearUrl
import domain.Permission

/**
 * One user's docs domains and links, from the user's tenant info; the domains set here stand over
 * the tenant's until [resetDomains]. Docs links are "https://<domain>/<type>/<token>?<queries>".
 */
class DocsHostServiceImpl(private val tenantInfoProvider: TenantInfoProvider) : DocsHostService {
    private val tenant get() = tenantInfoProvider.getTenantInfo()

    /**
     * Null means not set, so the getters fall back to the tenant; volatile, so a value set on one
     * thread is seen by reads on others.
     */
    @Volatile private var productDomain: String? = null
    @Volatile private var mgDomain: String? = null
    @Volatile private var docsApiDomain: String? = null
    @Volatile private var frontierDomains: List<String>? = null
    @Volatile private var privateKaPkg = false

    override fun isDocsUrl(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        // The host must equal a listed domain exactly; a host under one of them, or any scheme but
        // http and https, is not a docs link.
        return (uri.scheme == "https" || uri.scheme == "http") && uri.host != null && uri.host in getAllDomains().orEmpty()
    }

    override fun setDomains(productDomain: String?, mgHostDomain: String?, docsApiDomain: String?) {
        this.productDomain = productDomain
        this.mgDomain = mgHostDomain
        this.docsApiDomain = docsApiDomain
    }

    override fun resetDomains() {
        setDomains(null, null, null)
        frontierDomains = null
    }

    /**
     * The product domain falls back to the docs domain, so with nothing set the two are equal and
     * distinct keeps one; empty ones are dropped. E.g. tenant docs "d" and mg "m", nothing set:
     * [d, m].
     */
    override fun getAllDomains(): Array<String?> =
        arrayOf(getProductDomain(), getMgDomain(), getDocsDomain()).filter { it.isNotEmpty() }.distinct().toTypedArray()

    override fun setProductHost(productHost: String?) {
        productDomain = productHost
    }

    override fun setMgProductDomain(mgProductDomain: String?) {
        mgDomain = mgProductDomain
    }

    override fun getMainDomain(): String = tenant.mainDomain.ifEmpty { getProductDomain() }
    override fun getProductDomain(): String = productDomain ?: getDocsDomain()
    override fun getMgDomain(): String = mgDomain ?: tenant.tenantMgDocDomain
    override fun getDocsDomain(): String = tenant.tenantDocDomain
    /**
     * The first frontier domain wins; an empty frontier list also falls back to the tenant.
     */
    override fun getLongDomain(): String = frontierDomains?.firstOrNull() ?: tenant.longDomain.orEmpty()
    override fun getDocsApiDomain(): String = docsApiDomain ?: tenant.docsDomain.apiHost
    override fun getDriveDomain(): String = tenant.docsDomain.driveHost
    override fun getCurrentDomain(): String = getProductDomain()

    override fun buildUrlFrom(type: String?, token: String?, from: String?): String = buildTypeUrl(type, token, mapOf<String?, String?>("from" to from))
    override fun getTypeUrl(type: String?, token: String?): String = buildTokenUrl(type, token)
    override fun getTypeHost(type: String?, token: String?): String = "https://${getProductDomain()}"
    override fun resolveUrl(path: String?): String = "https://${getProductDomain()}/${path.orEmpty().trimStart('/')}"
    override fun resolvePath(url: String?): String? = url?.let { Uri.parse(it).encodedPath }

    override fun buildDocUrl(url: String?, type: String?, token: String?, queries: Map<String?, String?>?): String? =
        if (url.isNullOrEmpty()) buildTypeUrl(type, token, queries) else appendQueries(Uri.parse(url).buildUpon(), queries)

    override fun buildTokenUrl(type: String?, token: String?): String = buildTypeUrl(type, token, null)

    /**
     * A link with no scheme but with a path is taken as relative to the product domain; any other
     * link keeps its parts but loses its fragment.
     */
    override fun normalizeUrl(url: String?): String {
        val uri = Uri.parse(url.orEmpty())
        return if (uri.scheme == null && uri.path.orEmpty().isNotEmpty()) resolveUrl(uri.toString()) else uri.buildUpon().fragment(null).build().toString()
    }

    override fun buildTypeUrl(type: String?, token: String?, queries: Map<String?, String?>?): String =
        buildUrlWithQueries(getProductDomain(), type, token, queries)

    override fun isSameOrigin(url: String?, nextUrl: String?): Boolean {
        val a = Uri.parse(url.orEmpty())
        val b = Uri.parse(nextUrl.orEmpty())
        return a.scheme == b.scheme && a.host == b.host && a.port == b.port
    }

    override fun isSameSite(url: String?, nextUrl: String?): Boolean {
        // The site is the host's last two labels, e.g. "x.y.z" gives "y.z"; links with no host
        // never match, not even each other.
        fun site(link: String?) = Uri.parse(link.orEmpty()).host?.split('.')?.takeLast(2)?.joinToString(".")
        return site(url) != null && site(url) == site(nextUrl)
    }

    override fun extractDomain(url: String?): String = Uri.parse(url.orEmpty()).host.orEmpty()

    override fun buildOpenUrl(type: String?, token: String?, from: String?, openType: String?): String =
        buildTypeUrl(type, token, mapOf<String?, String?>("from" to from, "open_type" to openType))

    override fun buildUrlWithQueries(domain: String?, type: String?, token: String?, queries: Map<String?, String?>?): String =
        appendQueries(Uri.Builder().scheme("https").authority(domain).appendPath(type).appendPath(token), queries)

    /**
     * Pairs with a null key or value are left out; the builder encodes the rest.
     */
    private fun appendQueries(builder: Uri.Builder, queries: Map<String?, String?>?): String {
        queries?.forEach { (k, v) -> if (k != null && v != null) builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }

    override fun isUrlOfType(url: String?, type: String?): Boolean = isDocsUrl(url) && parseBearUrl(url).type == type
    override fun isWikiUrl(url: String?): Boolean = isUrlOfType(url, "wiki")
    override fun isSheetUrl(url: String?): Boolean = isUrlOfType(url, "sheet")
    override fun isDriveUrl(url: String?): Boolean = isUrlOfType(url, "file")

    override fun parseUrlPair(url: String?): Permission {
        val uri = Uri.parse(url.orEmpty())
        val rest = uri.toString().substringAfter(uri.encodedAuthority.orEmpty(), uri.toString())
        return Permission(uri.host.orEmpty(), rest)
    }

    override fun toUrlFromPair(pair: Permission): String = "https://${pair.domain}${pair.path}"
    override fun toUrlArray(pair: Permission): Array<String?> = arrayOf(pair.domain, pair.path)

    override fun parseBearUrl(url: String?): BearUrl {
        val segments = url?.let { Uri.parse(it).pathSegments }.orEmpty()
        // Type and token are the first two path segments, null where missing.
        return BearUrl(url, segments.getOrNull(0), segments.getOrNull(1))
    }

    override fun setFrontierDomains(domains: List<String>?) {
        frontierDomains = domains
    }

    override fun setApiHost(apiHost: String?) {
        docsApiDomain = apiHost
    }

    override fun setPrivateKaPkg(privateKaPKG: Boolean) {
        privateKaPkg = privateKaPKG
    }
}
