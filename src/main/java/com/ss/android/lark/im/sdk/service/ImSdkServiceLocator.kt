/*
 * Acts as a process-wide holder that resolves the IM SDK services and SDK APIs from
 * ServiceLocator, using the application from LarkContext. Each one is resolved on first access
 * through a synchronized lazy, and later calls return the cached instance. The chatter and chat
 * services throw IllegalStateException when the lookup returns null. The message service and the
 * three API getters pass the looked-up value through without that check.
 */
package com.ss.android.lark.im.sdk.service

import com.ss.android.lark.utils.LarkContext
import kotlin.LazyThreadSafetyMode
import locator.ServiceLocator
import sdkapi.SdkAccountApi
import sdkapi.SdkChatApi
import sdkapi.SdkSettingsApi

object ImSdkServiceLocator {

    /**
     * SYNCHRONIZED mode makes concurrent first callers share a single lookup. There is no null
     * check here, so the value is returned exactly as getService produced it.
     */
    private val messageServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getService(LarkContext.getApplication(), ImSdkMessageService::class.java)
    }

    private val chatterServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // When the initializer throws, the lazy stays uninitialized, so the next getChatterService
        // call retries the lookup instead of caching the failure.
        ServiceLocator.getService(LarkContext.getApplication(), ImSdkChatterService::class.java)
            ?: throw IllegalStateException("Get ImSdkChatterService failed")
    }

    private val chatServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getService(LarkContext.getApplication(), ImSdkChatService::class.java)
            ?: throw IllegalStateException("Get ImSdkChatService failed")
    }

    private val chatApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getService(LarkContext.getApplication(), SdkChatApi::class.java)
    }

    private val accountApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getService(LarkContext.getApplication(), SdkAccountApi::class.java)
    }

    private val settingsApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getService(LarkContext.getApplication(), SdkSettingsApi::class.java)
    }

    fun getChatterService(): ImSdkChatterService = chatterServiceLazy.value

    fun getChatService(): ImSdkChatService = chatServiceLazy.value

    fun getChatApi(): SdkChatApi = chatApiLazy.value

    fun getAccountApi(): SdkAccountApi = accountApiLazy.value

    fun getSettingsApi(): SdkSettingsApi = settingsApiLazy.value

    fun getMessageService(): ImSdkMessageService = messageServiceLazy.value
}
