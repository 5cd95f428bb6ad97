/*
 * Provides the per-user network service: during construction it builds one network client, with a
 * timeout chosen from app settings by the current network type, a login check backed by the
 * passport user state, and the injected cookie adapter. Each puller it hands out turns a
 * NetService.Request into a CloudRequest, runs it through the client's puller and re-emits the
 * outcome as one item or a translated NetService error inside a Flowable. Raw OkHttp requests can
 * also be sent synchronously or asynchronously on the same client. A LiveData observer added on
 * the UI thread retunes the timeout when the network switches between mobile and wifi, and a
 * passport listener removes that observer once the user goes offline.
 */
package user.net

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bytedance.ee.bear.account.AccountService
import com.bytedance.ee.bear.appsetting.AppSetting
import com.bytedance.ee.bear.contract.ConnectionService
import com.bytedance.ee.bear.contract.ConnectionServices
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.net.CloudReqFun
import com.bytedance.ee.bear.net.CloudRequest
import com.bytedance.ee.bear.net.CloudRequestImpl
import com.bytedance.ee.bear.net.HeaderInterceptor
import com.bytedance.ee.bear.net.HttpException
import com.bytedance.ee.bear.net.LoginCallback
import com.bytedance.ee.bear.net.LoginChecker
import com.bytedance.ee.bear.net.NetClient
import com.bytedance.ee.bear.net.NetPuller
import com.bytedance.ee.bear.net.ParseException
import com.bytedance.ee.bear.net.ResultParser
import com.bytedance.ee.bear.net.ServerResultException
import com.bytedance.ee.util.ui.ThreadUtils
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.api.OwnerChecker
import com.ss.android.lark.passportc.api.PassportUserListener
import com.ss.android.lark.passportc.api.PassportUserService
import com.ss.android.lark.passportc.dwarf.UserScope
import com.ss.android.lark.passportc.entity.UserState
import docs.user.config.TenantInfoProvider
import cookie.CookieAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer
import featureflag.FeatureFlags
import java.lang.reflect.Type
import usermodel.UserChangeEvent
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import logging.Logger2
import debugnet.DebugInterceptor
import javax.inject.Inject

@UserScope
class UserNetServiceImpl @Inject constructor(
    private val userDocDomainConfig: TenantInfoProvider,
    private val passportUser: PassportUserService,
    private val cookiesAdapter: CookieAdapter

) : NetService, Observer<ConnectionService.NetworkState> {

    companion object

    /**
     * Tied to one service instance; once the user goes offline it detaches itself from the
     * passport and then removes the service's network observer, so that service no longer gets
     * network updates.
     */
    private class UserStateListener(
        private val passportUser: PassportUserService,
        private val service: UserNetServiceImpl
    ) : PassportUserListener {

        /**
         * Posted to the UI thread because LiveData observers must be added and removed on the main
         * thread; a null networkLiveData means the observer was never added, so nothing is
         * removed.
         */
        private class LogoutRunnable(private val service: UserNetServiceImpl) : Runnable {
            public override fun run() {
                val liveData = this.service.networkLiveData
                liveData?.removeObserver(this.service)
            }
        }

        override fun getPassport(): PassportUserService {
            return this.passportUser
        }

        override fun afterUserOffline(state: UserChangeEvent) {
            Logger2.info("UserNetServiceImpl", "afterUserOffline thread=" + Thread.currentThread())
            // Removing itself first means a later offline event for this listener is not handled a
            // second time.
            this.passportUser.removeListener(this)
            ThreadUtils.runOnUiThread(LogoutRunnable(this.service))
        }

        override fun onUserOffline(event: UserChangeEvent?) {
            OwnerChecker.onUserOffline(this, event)
        }

        override fun afterUserOnline(event: UserChangeEvent?) {
            OwnerChecker.afterUserOnline(this, event)
        }

        override fun onUserOnline(event: UserChangeEvent?) {
            OwnerChecker.onUserOnline(this, event)
        }
    }

    /**
     * Assigned by initNet2 during init; onChanged checks isInitialized because the network
     * observer may be added before this is set.
     */
    private lateinit var net: NetClient
    /**
     * Both timeouts come from app settings, with 0 when a setting is missing; 0 is also what
     * initNet2 uses when the network is neither mobile nor wifi.
     */
    private var carrierTimeout: Long = 0
    private var wifiTimeout: Long = 0
    /**
     * Last network state seen; onChanged compares each new state with it to detect a switch to
     * mobile or to wifi.
     */
    private var networkState: ConnectionService.NetworkState? = null
    /**
     * Kept so the logout runnable can remove this service as an observer.
     */
    private var networkLiveData: LiveData<ConnectionService.NetworkState>? = null
    /**
     * Set through setDependency; when present, buildRequest lets it rewrite the path of requests
     * that allow rewriting.
     */
    private var dependency: NetService.Dependency? = null

    private val config = NetService.Config()
    private val accountService = ClaymoreServiceLoader.loadFirst(AccountService::class.java)
    private val connectionService: ConnectionService
    /**
     * Read once at construction; isStagingEnv and the test-env flag of the client compare against
     * it.
     */
    private val loginEnv: Int

    /**
     * Order matters: loadTimeouts must run before initNet2, which reads networkState and both
     * timeouts to pick the client timeout.
     */
    init {
        var host = this.userDocDomainConfig.getTenantInfo().docsDomain.apiHost
        if (TextUtils.isEmpty(host)) {
            Logger2.warn("UserNetServiceImpl", "docsApiHost is empty")
        } else if (!host.startsWith("https://")) {
            host = "https://$host"
        }
        this.config.host = host
        this.connectionService = ConnectionServices.getInstance()
        this.loginEnv = accountService.loginEnv()
        passportUser.addListener(UserStateListener(this.passportUser, this))
        this.loadTimeouts()
        this.initNet2()
    }

    private fun initNet2() {
        var timeout: Long = 0
        // Example: with carrier_timeout 15 and a mobile state the client starts with 15; a null
        // state or one that is neither mobile nor wifi leaves 0.
        networkState?.let {
            if (it.isMobile()) {
                timeout = carrierTimeout
            } else if (it.isWifi()) {
                timeout = wifiTimeout
            }
        }
        Logger2.info("UserNetServiceImpl", "initNet: timeout = $timeout")

        val builder = NetClient.Builder()
            .setEnv(this.getEnv())
            .setTestEnv(this.loginEnv == 3 && FeatureFlags.isEnabled())
            .setTimeout(timeout)
            .setLoginChecker(object : LoginChecker {
                override fun check(callback: LoginCallback?) {
                    // Only an ONLINE user reports success with its session; otherwise the callback
                    // gets false and a null session, still with the user id.
                    if (passportUser.getState().getUserState() == UserState.ONLINE) {
                        callback?.onResult(
                            true,
                            passportUser.getUser().getSession(),
                            passportUser.getUser().userId
                        )
                    } else {
                        Logger2.warn("UserNetServiceImpl", "UserState is offline, LoginChecker false")
                        callback?.onResult(
                            false,
                            null,
                            passportUser.getUser().userId
                        )
                    }
                }
            })
            .setCookieAdapter(cookiesAdapter)

        if (DebugInterceptor.isEnabled()) builder.addInterceptor(DebugInterceptor())
        net = builder.build()

        // Falls back to the client's own base URL host only when the tenant config gave no host.
        if (TextUtils.isEmpty(this.config.host)) {
            this.config.host = net.getBaseUrl().getHost()
        }
        Logger2.info("UserNetServiceImpl", "initNet()...host = " + this.config.host + ", env = " + this.getEnv())
    }

    private fun loadTimeouts() {
        // Setting values are read as any Number and truncated through toInt, so 15.7 becomes 15.
        this.carrierTimeout = (AppSetting.getInstance().getValue("carrier_timeout", 0) as Number).toInt().toLong()
        this.wifiTimeout = (AppSetting.getInstance().getValue("wifi_timeout", 0) as Number).toInt().toLong()
        // The current state is read synchronously so initNet2 can use it right away, while the
        // LiveData observer is added later on the UI thread.
        this.networkState = connectionService.getNetworkState()
        // observeForever has no lifecycle owner, so this observer stays until the logout runnable
        // removes it.
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                networkLiveData = connectionService.getNetworkStateLiveData()
                networkLiveData?.observeForever(this@UserNetServiceImpl)
            }
        })
    }

    override fun isStagingEnv(): Boolean {
        return this.loginEnv == 2
    }

    override fun getConfig(): NetService.Config {
        return this.config
    }

    /**
     * Read from the account service on every call, unlike loginEnv, which is fixed at
     * construction.
     */
    override fun getEnv(): Int {
        return accountService.oldEnv()
    }

    /**
     * Fills a missing host on the caller's own request object, so that request keeps the config
     * host afterwards.
     */
    private fun buildRequest(request: NetService.Request): CloudRequest {
        if (request.getHost() == null) {
            request.setHost(this.getConfig().host)
        }
        var path: String? = request.getPath()
        val dependency = this.dependency
        if (request.isPathRewritable() && dependency != null) {
            path = dependency.rewritePath(request.getPath())
        }
        val cloudRequest = CloudRequestImpl(path)
        cloudRequest.setHost(request.getHost())
        val requestHeaders = request.getHeaders()
        if (requestHeaders != null) {
            // Headers and params are copied into new maps, so later changes to the request's maps
            // do not reach the built CloudRequest.
            cloudRequest.setHeaders(HashMap(requestHeaders))
        }
        val params = request.getParams()
        if (params != null) {
            cloudRequest.setParams(HashMap(params))
        }
        val body = request.getBody()
        // An empty body is not set, leaving the CloudRequest without a body.
        if (!TextUtils.isEmpty(body)) {
            cloudRequest.setBody(body)
        }
        val formParams = request.getFormParams()
        if (formParams != null) {
            cloudRequest.setFormParams(formParams)
        }
        cloudRequest.setExtras(request.getExtras())
        val multipartForm = request.getMultipartForm()
        if (multipartForm != null) {
            cloudRequest.setMultipartForm(multipartForm)
        }
        // Only methods 2 and 3 pass through; any other value, such as 0 or 5, is sent as method 1.
        when (request.getMethod()) {
            2 -> {
                cloudRequest.setMethod(2)
            }
            3 -> {
                cloudRequest.setMethod(3)
            }
            else -> {
                cloudRequest.setMethod(1)
            }
        }
        return cloudRequest
    }

    /**
     * The client parses responses into the given type; no request interceptor is attached on this
     * path.
     */
    override fun <R : NetService.Result<*>> createPullerForType(type: Type): NetService.Puller<R> {
        val puller: NetPuller<R> = net.createPuller(type)
        return this.toFlowable(puller)
    }

    override fun <R : NetService.Result<*>> createPuller(
        parser: NetService.Parser<R>
    ): NetService.Puller<R> {
        // Shares the parser path of createParserPuller, with no interceptor.
        return this.createParserPuller(parser, null as NetService.Interceptor?)
    }

    override fun onChanged(networkState: ConnectionService.NetworkState?) {
        // Null states are ignored and the timeout is not stored.
        if (networkState != null && this::net.isInitialized) {
            // switched to a mobile network
            if (this.networkState?.isMobile() != true && networkState.isMobile()) {
                Logger2.info(
                    "UserNetServiceImpl",
                    "onChanged: NetworkState has switched to mobile, so rebuild okHttpClient, currentTimeout is $carrierTimeout"
                )
                this.net.getOkHttp().setTimeout(this.carrierTimeout)
            } else if (this.networkState?.isWifi() != true && networkState.isWifi()) {
                Logger2.info(
                    "UserNetServiceImpl",
                    "onChanged: NetworkState has switched to wifi, so rebuild okHttpClient, currentTimeout is $wifiTimeout"
                )
                this.net.getOkHttp().setTimeout(this.wifiTimeout)
            }
            this.networkState = networkState
        }
    }

    /**
     * Any exception thrown while executing is logged and turned into a null result, so a null
     * return covers both a null request and a failed call; the caller owns and must close a
     * returned Response.
     */
    override fun sendRequestSync(request: Request?): Response? {
        if (request == null) {
            return null
        }
        return try {
            net.getOkHttp().getClient().newCall(request).execute()
        } catch (exception: Exception) {
            Logger2.info("UserNetServiceImpl"," sendRequestSync e: $exception")
            null
        }
    }

    override fun setDependency(dependency: NetService.Dependency?) {
        this.dependency = dependency
    }

    override fun prepare() {
        // no-op
    }

    /**
     * A null request or callback is dropped without any callback; otherwise the call runs on a
     * client built from the service's client through newBuilder, which shares its dispatcher and
     * connection pool.
     */
    override fun sendRequestAsync(request: Request?, responseCallback: Callback?) {
        if (request == null || responseCallback == null) {
            return
        }

        net.getOkHttp().getClient().newBuilder().build().newCall(request).enqueue(responseCallback)
    }

    /**
     * Adapts a NetService parser to the client's ResultParser, rethrowing its parse failure as the
     * client's ParseException without the original exception.
     */
    private class ParserWrapper<R : NetService.Result<*>>(private val parser: NetService.Parser<R>) : ResultParser<R> {

        @Throws(ParseException::class)
        override fun parse(json: String): R {
            try {
                return parser.parse(json)
            } catch (e: NetService.ParseException) {
                throw ParseException()
            }
        }
    }

    private class InterceptorWrapper(interceptor: NetService.Interceptor?) : HeaderInterceptor {

        override fun intercept(header: Map<String, String>) {}
    }

    /**
     * Bridges the client's puller to NetService.Puller, converting each pull into a Flowable that
     * emits one result or one translated error.
     */
    private class FlowableRequest<R : NetService.Result<*>>(
        private val puller: NetPuller<R>,
        private val service: UserNetServiceImpl
    ) : NetService.Puller<R> {

        private class PullerOnSubscribe<T : Any>(private val flowable: Flowable<T>) : FlowableOnSubscribe<T> {

            /**
             * Emits the result and completes right away, so subscribers see at most one item; a
             * cancelled emitter gets nothing.
             */
            private class SuccessConsumer<T : Any>(private val emitter: FlowableEmitter<T>) : Consumer<T> {

                public fun onResult(result: T) {
                    if (!this.emitter.isCancelled) {
                        this.emitter.onNext(result)
                        this.emitter.onComplete()
                    }
                }

                override fun accept(value: T) {
                    onResult(value)
                }
            }

            private class ErrorConsumer<T : Any>(private val emitter: FlowableEmitter<T>) : Consumer<Throwable> {

                public fun onError(e: Throwable?) {
                    if (this.emitter.isCancelled) {
                        return
                    }
                    // Server result errors become ServerErrorException with code, message, data
                    // and json; OkHttp request errors wrapping an HttpException become
                    // HttpErrorException with code and text; anything else passes through, and a
                    // null error is replaced by a NullPointerException.
                    if (e is ServerResultException) {
                        emitter.onError(
                            NetService.ServerErrorException(
                                e.getCode(),
                                e.msg,
                                e.data,
                                e.json
                            )
                        )
                    } else if (e is CloudReqFun.OkHttpReqException) {
                        val cause: Any? = e.exceptionObj
                        if (cause is HttpException) {
                            emitter.onError(NetService.HttpErrorException(cause.getCode(), cause.httpStr))
                        } else {
                            emitter.onError(e)
                        }
                    } else {
                        if (e == null) {
                            emitter.onError(NullPointerException("convertPuller error null"))
                        } else {
                            emitter.onError(e)
                        }
                    }
                    emitter.onComplete()
                }

                override fun accept(error: Throwable) {
                    onError(error)
                }
            }

            @Throws(Exception::class)
            override fun subscribe(emitter: FlowableEmitter<T>) {
                // Subscribes to the puller's Flowable only when the wrapping Flowable is
                // subscribed.
                flowable.subscribe(
                    SuccessConsumer(emitter),
                    ErrorConsumer(emitter)
                )
            }
        }

        override fun pull(request: NetService.Request): Flowable<R> {
            // buildRequest runs at pull time, so the host, dependency and path rewrite in effect
            // then are the ones used.
            val flowable = this.puller.pull(service.buildRequest(request))
            // BUFFER keeps the emitted result until the subscriber requests it.
            return Flowable.create(PullerOnSubscribe(flowable), BackpressureStrategy.BUFFER)
        }
    }

    fun <R : NetService.Result<*>> createParserPuller(
        parser: NetService.Parser<R>,
        interceptor: NetService.Interceptor?
    ): NetService.Puller<R> {
        val puller: NetPuller<R> = net.createPuller(ParserWrapper<R>(parser), InterceptorWrapper(interceptor))
        return this.toFlowable(puller)
    }

    private fun <R : NetService.Result<*>> toFlowable(puller: NetPuller<R>): NetService.Puller<R> {
        return FlowableRequest(puller, this)
    }
}
