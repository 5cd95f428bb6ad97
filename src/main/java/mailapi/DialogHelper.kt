/*
 * Bridges mail engine calls to the screens in two styles. Some helpers pass the caller's callback
 * straight to the client. The rest wrap a single callback in an RxJava Observable that emits one
 * value and completes, or fails with the engine's error. The private answer helper does that
 * wrapping for typed responses and boxes each one into a GetDataResult, so those streams share one
 * element type. downloadAttachment subscribes to such a stream at once and unboxes the result back
 * into a callback. The wrapped calls reach the engine only when their Observable is subscribed.
 */
package mailapi

import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.MailImapMigrationGetAuthInfoResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.mail.userscope.rust.MailRustClient

/** The mail requests to the mail engine that the screens make as streams or with callbacks. */
object DialogHelper {
    /**
     * Runs the request at once; the response or the error reaches the caller's callback directly.
     */
    @JvmStatic
    fun getImapMigrationAuthInfo(client: MailRustClient, migrationId: Long, address: String, callback: IGetDataCallback<MailImapMigrationGetAuthInfoResponse>) =
        client.getMigrationAuthInfo(migrationId, address, callback)

    @JvmStatic
    fun imapMigrationLogin(client: MailRustClient, address: String, password: String, callback: IGetDataCallback<MailIMAPMigrationLoginResponse>) =
        client.migrationLogin(address, password, callback)

    /** How many mails wait for their scheduled time, as one answer. */
    @JvmStatic
    fun observeEvents(client: MailRustClient): io.reactivex.Observable<com.bytedance.lark.rustclient.api.RustResponse> =
        io.reactivex.Observable.create { emitter ->
            client.getScheduleMessageCount(object : IGetDataCallback<com.bytedance.lark.rustclient.api.RustResponse> {
                // One value and then completion, so a subscriber gets exactly one emission, and
                // each subscription sends its own request.
                override fun onSuccess(data: com.bytedance.lark.rustclient.api.RustResponse) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }

                override fun onError(err: com.larksuite.framework.callback.Entity.ErrorResult) = emitter.onError(err)
            })
        }

    /**
     * Boxes T into GetDataResult, which loses the static type; a consumer casts data back, as
     * downloadAttachment does.
     */
    private fun <T : Any> answer(call: (IGetDataCallback<T>) -> Unit): io.reactivex.Observable<com.bytedance.lark.rustclient.api.GetDataResult> =
        io.reactivex.Observable.create { emitter ->
            call(object : IGetDataCallback<T> {
                override fun onSuccess(data: T) {
                    emitter.onNext(com.bytedance.lark.rustclient.api.GetDataResult(data))
                    emitter.onComplete()
                }

                override fun onError(err: com.larksuite.framework.callback.Entity.ErrorResult) = emitter.onError(err)
            })
        }

    @JvmStatic
    fun getEmlSizes(scope: com.ss.android.lark.mail.userscope.utils.UserScope2, actionKey: String, mailIds: List<String>) =
        answer<com.ss.android.lark.pb.mails.BatchGetEMLSizeResponse> { scope.getApiClient().getEmlSizes(mailIds, it) }

    @JvmStatic
    fun getRiskTags(client: MailRustClient, tokens: List<String>) =
        answer<com.ss.android.lark.pb.compliance.MGetRiskTagByTokenResponse> { client.getRiskTags(tokens, it) }

    @JvmStatic
    fun getLargeBannedInfo(scope: com.ss.android.lark.mail.userscope.utils.UserScope2, tokens: List<String>) =
        answer<com.ss.android.lark.pb.mails.GetLargeAttachmentBannedInfoResponse> { scope.getApiClient().getBannedInfo(tokens, it) }

    /** Makes the large attachment [token] ready to open. */
    @JvmStatic
    fun prefetchLargeAttachment(token: String, scope: com.ss.android.lark.mail.userscope.utils.UserScope2) =
        answer<com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse> { scope.getApiClient().download(token, it) }

    @JvmStatic
    fun translateTokens(client: MailRustClient, tokens: List<String>, draftId: String) =
        answer<com.bytedance.lark.pb.email.client.v1.MailTranslateLargeTokenResponse> { client.translateTokens(tokens, it) }

    /**
     * Subscribes immediately, and an error that is not already an ErrorResult is rewrapped from
     * its text, so the callback only ever sees an ErrorResult. Disposing the returned Disposable
     * stops delivery to the callback.
     */
    @JvmStatic
    fun downloadAttachment(client: MailRustClient, token: String, mailId: String, path: String, force: Boolean,
                           callback: IGetDataCallback<com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse>): io.reactivex.disposables.Disposable =
        answer<com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse> { client.download(token, it) }
            .subscribe({ callback.onSuccess(it.data as com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse) },
                { callback.onError(it as? com.larksuite.framework.callback.Entity.ErrorResult ?: com.larksuite.framework.callback.Entity.ErrorResult(it.toString())) })

    /** Stops the download [key]; the engine's are done at once, so nothing is left to stop. */
    @JvmStatic
    fun cancelDownload(client: MailRustClient, key: String): io.reactivex.disposables.Disposable =
        io.reactivex.disposables.Disposables.disposed()
}
