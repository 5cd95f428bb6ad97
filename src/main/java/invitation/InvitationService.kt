/*
 * Fetches invitation info for a consumer on an AsyncUtils background task, from either the remote
 * contact-token API or the local source. Each public request wraps its task in a 10000 ms timeout.
 * The task starts the dependency call, whose callback stores the outcome in a SyncValue;
 * doInBackground reads that value and onResult passes it on. Success and error both store an
 * InvitationInfo, while the runnable attached through withTimeout hands the consumer null.
 */
package invitation

import android.content.Context
import com.bytedance.lark.pb.im.v2.GetContactTokenResponse
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.inv.export.util.InvitationDependencyHolder
import com.ss.android.lark.inv.export.util.InvitationTracker
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.AsyncUtils
import invitemodel.InvitationInfo
import trace.ErrorReporter

class InvitationService {

    private class FetchInvitationTask(private val consumer: ApiUtils.Consumer<InvitationInfo>) :
            AsyncUtils.Task<InvitationInfo>() {

        /**
         * The callback, not this method, chooses between a response and an error result, and this
         * method returns whatever it stored.
         */
        override fun doInBackground(): InvitationInfo? {
            val syncValue = AsyncUtils.SyncValue<InvitationInfo>()
            InvitationFetcher.fetchContactTokenV2(syncValue)
            return syncValue.get()
        }

        override fun onResult(data: InvitationInfo?) {
            consumer.consume(data)
        }
    }

    private class FetchLocalInvitationTask(private val consumer: ApiUtils.Consumer<InvitationInfo>) :
            AsyncUtils.Task<InvitationInfo>() {

        /**
         * Follows the remote task's flow, but fetches the token through the local-source callback.
         */
        override fun doInBackground(): InvitationInfo? {
            val syncValue = AsyncUtils.SyncValue<InvitationInfo>()
            InvitationFetcher.fetchContactTokenLocal(syncValue)
            return syncValue.get()
        }

        override fun onResult(data: InvitationInfo?) {
            consumer.consume(data)
        }
    }

    /**
     * Given to withTimeout with the task. Its null keeps this path distinct from an error, which
     * still arrives as an InvitationInfo.
     */
    private class NullConsumerRunnable(private val consumer: ApiUtils.Consumer<InvitationInfo>) : Runnable {

        override fun run() {
            consumer.consume(null)
        }
    }

    private class NullLocalConsumerRunnable(private val consumer: ApiUtils.Consumer<InvitationInfo>) : Runnable {

        override fun run() {
            consumer.consume(null)
        }
    }

    /**
     * Named, so the nested task classes can call its private fetch functions through
     * InvitationFetcher.
     */
    companion object InvitationFetcher {

        /**
         * Sets the loading flag before the call. Only the success callback clears it, and the
         * error callback calls onTokenError instead.
         */
        private fun fetchContactTokenV2(syncValue: AsyncUtils.SyncValue<InvitationInfo>) {
            InvitationTracker.setTokenLoading(true)
            InvitationDependencyHolder.getDependency().getContactTokenV2(RemoteTokenCallback(syncValue))
        }

        private fun fetchContactTokenLocal(syncValue: AsyncUtils.SyncValue<InvitationInfo>) {
            InvitationTracker.setTokenLoading(true)
            InvitationDependencyHolder.getDependency().getContactTokenFromLocal(LocalTokenCallback(syncValue))
        }

        /**
         * Exposes the method to Java as a static method on InvitationService.
         */
        @JvmStatic
        fun requestInvitationInfo(context: Context, consumer: ApiUtils.Consumer<InvitationInfo>) {
            AsyncUtils.execute(context, FetchInvitationTask(consumer).withTimeout(10000L, NullConsumerRunnable(consumer)))
        }

        @JvmStatic
        fun requestInvitationInfoFromLocal(context: Context, consumer: ApiUtils.Consumer<InvitationInfo>) {
            AsyncUtils.execute(context, FetchLocalInvitationTask(consumer).withTimeout(10000L, NullLocalConsumerRunnable(consumer)))
        }

        private class RemoteTokenCallback(private val syncValue: AsyncUtils.SyncValue<InvitationInfo>) :
                IGetDataCallback<GetContactTokenResponse> {

            override fun onSuccess(response: GetContactTokenResponse?) {
                syncValue.set(InvitationInfo.fromResponse(response))
                InvitationTracker.setTokenLoading(false)
            }

            /**
             * The error becomes an InvitationInfo via fromError, so the consumer receives a
             * non-null value that carries it.
             */
            override fun onError(err: ErrorResult) {
                val debugMsg = err.debugMsg
                ErrorReporter.report("modules/biz/core/invitation-v2/", "InviteExternalService\$Companion\$getInvitationInfo\$1", "91")
                Log.e("InvitationModule", debugMsg)
                syncValue.set(InvitationInfo.fromError(err))
                InvitationTracker.onTokenError(err)
            }
        }

        private class LocalTokenCallback(private val syncValue: AsyncUtils.SyncValue<InvitationInfo>) :
                IGetDataCallback<GetContactTokenResponse> {

            override fun onSuccess(response: GetContactTokenResponse?) {
                syncValue.set(InvitationInfo.fromResponse(response))
                InvitationTracker.setTokenLoading(false)
            }

            override fun onError(err: ErrorResult) {
                val debugMsg = err.debugMsg
                // Uses its own tag, so local failures stay apart from remote ones in the error
                // reports.
                ErrorReporter.report("modules/biz/core/invitation-v2/", "InviteExternalService\$Companion\$getInvitationInfoFromLocal\$1", "107")
                Log.e("InvitationModule", debugMsg)
                syncValue.set(InvitationInfo.fromError(err))
                InvitationTracker.onTokenError(err)
            }
        }
    }
}
