/*
 * Handles the pin list app link by reading the chatId query parameter from the link URL and
 * fetching that chat asynchronously. When the fetch succeeds, the callback either opens the chat
 * profile when a feature gate is on, or opens the pin list with type, subtype and member-count
 * codes derived from the kind of chat. handle returns false only for a null context or link; a
 * missing chatId still returns true after reporting. The callback holds the context weakly and
 * falls back to the application context.
 */
package pin.applink

import android.content.Context
import android.net.Uri
import applink.AppLinkHandler
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.log.Log
import com.ss.android.lark.pin.PinModule
import com.ss.android.lark.pin.impl.PinListNavigator
import com.ss.android.lark.utils.LarkContext
import java.lang.ref.WeakReference
import reporting.ErrorReporter

class PinListAppLinkHandler : AppLinkHandler() {

    companion object {
        private const val TAG = "PinListAppLinkHandler"
    }

    /**
     * The return value tells the app link framework whether the link was consumed; navigation
     * itself happens later in the callback.
     */
    override fun handle(context: Context?, appLink: AppLink?): Boolean {
        if (context == null || appLink == null){
            ErrorReporter.report("modules/biz/im/pin/", TAG, "28")
            Log.w(TAG, "invalid param context:${context == null},appLink:${appLink == null}")
            return false
        }
        val uri = Uri.parse(appLink.url)
        val chatId = uri.getQueryParameter("chatId")
        // isNullOrEmpty covers both a missing parameter and an empty one such as a URL ending in
        // chatId= with no value.
        if (chatId.isNullOrEmpty()) {
            ErrorReporter.report("modules/biz/im/pin/", TAG, "34")
            Log.e(TAG, "chatId=null")
            // Returns true even though nothing opens, so the link counts as handled.
            return true
        }

        // The fetch is asynchronous, so handle returns before any page opens.
        ImSdkServiceLocator.getChatService().getChat(
            chatId, OpenPinListCallback(context)
        )
        return true
    }

    private class OpenPinListCallback(context: Context) : IGetDataCallback<Chat> {

        /**
         * A weak reference keeps a pending fetch from holding the caller's context, such as an
         * Activity, alive.
         */
        private val contextRef = WeakReference(context)

        override fun onSuccess(chat: Chat?) {
            if (chat == null) {
                ErrorReporter.report("modules/biz/im/pin/", "$TAG\$OpenPinListCallback", "48")
                Log.e(TAG, "Get chat = null")
                return
            }
            // If the original context has been collected by the time the chat arrives, the
            // application context is used for navigation.
            val context = contextRef.get() ?: LarkContext.getApplication()

            // Chat type, sub type and member count passed to the pin list page
            val chatType: Int
            val chatSubType: Int
            val userNum: Int

            // The gate is read when the chat arrives, not when the link is handled; when on, the
            // pin list is skipped entirely.
            if (FeatureGatingModule.getFeatureGatingService().isCurrentEnable("im.chat.pinned.url")) {
                PinModule.instance.pinService.chatNavigator.openChatProfile(context, chat)
                return
            } else if (chat.isThread()) {
                chatType = 2
                chatSubType = 3
                userNum = chat.userCount
            } else if (chat.isGroup) {
                chatType = 1
                chatSubType = 2
                userNum = chat.userCount
            } else {
                chatType = 1
                chatSubType = 1
                // Neither thread nor group: a solo chat is counted as 1 member, any other chat as
                // 2, ignoring userCount.
                if (chat.isSoloChat) {
                    userNum = 1
                } else {
                    userNum = 2
                }
            }
            PinListNavigator.openPinList(
                    context,
                    chat.id,
                    chat.ownerId,
                    chatType,
                    chatSubType,
                    userNum
            )

        }

        /**
         * On failure the error is only reported and logged; no navigation happens.
         */
        override fun onError(err: ErrorResult) {
            ErrorReporter.report("modules/biz/im/pin/", "$TAG\$OpenPinListCallback", "89")
            Log.e(TAG, "Get chat failed", err)
        }
    }

    /**
     * Accepts every context and link, including nulls; the null checks happen in handle.
     */
    override fun isAvailable(context: Context?, appLink: AppLink?): Boolean {
        return true
    }

    override fun isSupported(): Boolean {
        return true
    }
}
