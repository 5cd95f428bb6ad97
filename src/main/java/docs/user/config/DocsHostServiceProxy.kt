/*
 * Forwards every DocsHostService call to the instance registered in the current user's scope, and
 * swaps that instance when the user changes. At construction the default proxy looks up the
 * service for the passport's current session, or for the default session when there is none, and
 * wraps it in a ServiceProxy. delegate is taken from that proxy once; onUserChanged only retargets
 * the proxy, so forwarding calls keep going through the same delegate object while the target
 * behind it changes.
 */
package docs.user.config

import com.bytedance.ee.bear.domain.BearUrl
import com.ss.android.lark.passportc.api.PassportService
import com.ss.android.lark.passportc.api.UserSessionDefaults
import com.ss.android.lark.passportc.convention.ServiceProxy
import com.ss.android.lark.passportc.internal.UserScopeAccessor
import domain.Permission
import locator.ServiceLocator
import usercontext.UserAwareService
import userstate.UserState

/**
 * The default proxy argument is evaluated at construction, so the first target depends on the
 * session current at that moment; passing a proxy skips this lookup.
 */
class DocsHostServiceProxy(
    passport: PassportService,
    private val accessor: UserScopeAccessor,
    private val proxy: ServiceProxy<DocsHostService> = ServiceProxy(
        ServiceLocator.getService(
            accessor.getScope(passport.getCurrentUserSession() ?: UserSessionDefaults.defaultSession()),
            DocsHostService::class.java
        ),
        DocsHostService::class.java
    )
) : UserAwareService(passport), DocsHostService {
    /**
     * Never reassigned, so after a user switch calls reach the new target only through the proxy's
     * setTarget, not by calling getProxy again.
     */
    private val delegate = proxy.getProxy()

    /**
     * Each override from here to setPrivateKaPkg passes its arguments unchanged and returns the
     * delegate's result as is, including null from getAllDomains, resolvePath and buildDocUrl.
     */
    override fun isDocsUrl(url: String?): Boolean {
        return delegate.isDocsUrl(url)
    }

    override fun setDomains(productDomain: String?, mgHostDomain: String?, docsApiDomain: String?) {
        delegate.setDomains(productDomain, mgHostDomain, docsApiDomain)
    }

    override fun resetDomains() {
        delegate.resetDomains()
    }

    override fun getAllDomains(): Array<String?>? {
        return delegate.getAllDomains()
    }

    override fun setProductHost(productHost: String?) {
        delegate.setProductHost(productHost)
    }

    override fun setMgProductDomain(mgProductDomain: String?) {
        delegate.setMgProductDomain(mgProductDomain)
    }

    override fun getMainDomain(): String {
        return delegate.getMainDomain()
    }

    override fun getProductDomain(): String {
        return delegate.getProductDomain()
    }

    override fun getMgDomain(): String {
        return delegate.getMgDomain()
    }

    override fun getDocsDomain(): String {
        return delegate.getDocsDomain()
    }

    override fun getLongDomain(): String {
        return delegate.getLongDomain()
    }

    override fun getDocsApiDomain(): String {
        return delegate.getDocsApiDomain()
    }

    override fun getDriveDomain(): String {
        return delegate.getDriveDomain()
    }

    override fun buildUrlFrom(type: String?, token: String?, from: String?): String {
        return delegate.buildUrlFrom(type, token, from)
    }

    override fun getTypeUrl(type: String?, token: String?): String {
        return delegate.getTypeUrl(type, token)
    }

    override fun getTypeHost(type: String?, token: String?): String {
        return delegate.getTypeHost(type, token)
    }

    override fun resolveUrl(path: String?): String {
        return delegate.resolveUrl(path)
    }

    override fun resolvePath(url: String?): String? {
        return delegate.resolvePath(url)
    }

    override fun buildDocUrl(
        url: String?,
        type: String?,
        token: String?,
        queries: Map<String?, String?>?
    ): String? {
        return delegate.buildDocUrl(url, type, token, queries)
    }

    override fun getCurrentDomain(): String {
        return delegate.getCurrentDomain()
    }

    override fun buildTokenUrl(type: String?, token: String?): String {
        return delegate.buildTokenUrl(type, token)
    }

    override fun normalizeUrl(url: String?): String {
        return delegate.normalizeUrl(url)
    }

    override fun buildTypeUrl(type: String?, token: String?, queries: Map<String?, String?>?): String {
        return delegate.buildTypeUrl(type, token, queries)
    }

    override fun isSameOrigin(url: String?, nextUrl: String?): Boolean {
        return delegate.isSameOrigin(url, nextUrl)
    }

    override fun isSameSite(url: String?, nextUrl: String?): Boolean {
        return delegate.isSameSite(url, nextUrl)
    }

    override fun extractDomain(url: String?): String {
        return delegate.extractDomain(url)
    }

    override fun buildOpenUrl(type: String?, token: String?, from: String?, openType: String?): String {
        return delegate.buildOpenUrl(type, token, from, openType)
    }

    override fun buildUrlWithQueries(
        domain: String?,
        type: String?,
        token: String?,
        queries: Map<String?, String?>?
    ): String {
        return delegate.buildUrlWithQueries(domain, type, token, queries)
    }

    override fun isUrlOfType(url: String?, type: String?): Boolean {
        return delegate.isUrlOfType(url, type)
    }

    override fun isWikiUrl(url: String?): Boolean {
        return delegate.isWikiUrl(url)
    }

    override fun isSheetUrl(url: String?): Boolean {
        return delegate.isSheetUrl(url)
    }

    override fun isDriveUrl(url: String?): Boolean {
        return delegate.isDriveUrl(url)
    }

    override fun parseUrlPair(url: String?): Permission {
        return delegate.parseUrlPair(url)
    }

    override fun toUrlFromPair(pair: Permission): String {
        return delegate.toUrlFromPair(pair)
    }

    override fun toUrlArray(pair: Permission): Array<String?> {
        return delegate.toUrlArray(pair)
    }

    override fun parseBearUrl(url: String?): BearUrl {
        return delegate.parseBearUrl(url)
    }

    override fun setFrontierDomains(domains: List<String>?) {
        delegate.setFrontierDomains(domains)
    }

    override fun setApiHost(apiHost: String?) {
        delegate.setApiHost(apiHost)
    }

    override fun setPrivateKaPkg(privateKaPKG: Boolean) {
        delegate.setPrivateKaPkg(privateKaPKG)
    }

    /**
     * Overrides the UserAwareService hook; prevUser is not read, and a null currentUser or a user
     * without a session falls back to the default session, matching the constructor's lookup.
     */
    override fun onUserChanged(prevUser: UserState?, currentUser: UserState?) {
        val user = currentUser?.getUserSession() ?: UserSessionDefaults.defaultSession()
        // Looks up the service in the new user's scope and points the shared proxy at it; nothing
        // is cached here, so every switch does a fresh lookup.
        proxy.setTarget(ServiceLocator.getService(accessor.getScope(user), DocsHostService::class.java))
    }
}
