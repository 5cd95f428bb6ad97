/*
 * Forwards every NetService call to the NetService of the current user's scope through a
 * ServiceProxy, and retargets that proxy whenever the user changes, so a caller can keep one
 * instance across user switches.
 */
package user.net

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.ProxyHelper
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.api.SessionDefaults
import com.ss.android.lark.passportc.convention.ServiceProxy
import com.ss.android.lark.passportc.internal.SessionAccessor
import java.lang.reflect.Type
import useraware.UserAwareBase
import locator.ServiceLocator
import usermodel.UserInfo
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class UserNetServiceProxy constructor(
    passport: PassportApi,
    private val sessionAccessor: SessionAccessor,
    private val proxy: ServiceProxy<NetService> =
        ServiceProxy(
            ServiceLocator.getService(
                sessionAccessor.getUserScope(
                    passport.getCurrentSession()
                        ?: SessionDefaults.defaultSession()
                ), NetService::class.java
            ), NetService::class.java
        )
) : UserAwareBase(passport), NetService {

    /**
     * Fetched once; user switches retarget the proxy through setTarget rather than replacing this
     * field.
     */
    private val delegate: NetService = proxy.getProxy()

    override fun onUserChanged(prevUser: UserInfo?, currentUser: UserInfo?) {
        // A user change with no current user falls back to the default session's scope.
        val service = ServiceLocator.getService(
            sessionAccessor.getUserScope(
                currentUser?.getSession()
                    ?: SessionDefaults.defaultSession()
            ), NetService::class.java
        )
        proxy.setTarget(service)
    }

    override fun <R : NetService.Result<*>> createPullerForType(type: Type): NetService.Puller<R> {
        return delegate.createPullerForType(type)
    }

    override fun sendRequestAsync(request: Request?, responseCallback: Callback?) {
        delegate.sendRequestAsync(request, responseCallback)
    }

    override fun isStagingEnv(): Boolean {
        return delegate.isStagingEnv()
    }

    override fun prepare() {
        delegate.prepare()
    }

    override fun <R : NetService.Result<*>> createPuller(parser: NetService.Parser<R>): NetService.Puller<R> {
        return delegate.createPuller(parser)
    }

    override fun getConfig(): NetService.Config {
        return delegate.getConfig()
    }

    override fun getEnv(): Int {
        return delegate.getEnv()
    }

    override fun sendRequestSync(request: Request?): Response? {
        return delegate.sendRequestSync(request)
    }

    override fun setDependency(dependency: NetService.Dependency?) {
        // Goes through ProxyHelper with this proxy instead of forwarding to delegate.
        ProxyHelper.setDependency(this, dependency)
    }
}
