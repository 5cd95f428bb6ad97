/*
 * MyAIApi that forwards every call to the MyAIApi of the current user's component, so callers can
 * keep one object across account changes. At construction it resolves the implementation for the
 * current session through ComponentEntryPoints and wraps it in a ControlEventHolder. Every
 * override calls through delegate, the holder's proxy. On a user switch it resolves the new user's
 * implementation and puts it into the holder. On logout it releases the current instance when that
 * instance is a MyAIApiImpl.
 */
package com.ss.android.lark.myai.api

import aichat.AiChatModeInitParams
import aichat.ChatModeCapability

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.myai.export.GalleryPresenter
import com.ss.android.lark.myai.export.OpenMyAIChatParams
import com.ss.android.lark.myai.export.PagedResult
import com.ss.android.lark.myai.export.UsableState
import com.ss.android.lark.myai.export.model.ChatModeState
import com.ss.android.lark.myai.export.model.DownVoteFeedbackParam
import com.ss.android.lark.passportc.api.DefaultUserSession
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.convention.ControlEventHolder
import com.ss.android.lark.passportc.internal.UserComponentAccessor

import entrypoint.ComponentEntryPoints

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

import passportuser.PassportUser

class MyAIApiProxy constructor(
    passport : PassportApi,
    private val accessor: UserComponentAccessor,
    private val instanceHolder: ControlEventHolder<MyAIApi> = run {
        val account = passport.currentSession()
        /**
         * A null current session falls back to DefaultUserSession.get(), so an implementation is
         * resolved even when no user is logged in.
         */
        val initState = accessor.getComponent(account ?: DefaultUserSession.get())
        val realApi = ComponentEntryPoints.get(
            initState,
            MyAIApiImpl.ApiEntryPoint::class.java
        ).myAIApi()
        /**
         * The holder keeps realApi as its current instance. Both proxy() and replace() below act
         * on this holder.
         */
        ControlEventHolder(realApi, MyAIApi::class.java)
    }
) : userswitch.BaseUserService(passport),MyAIApi{
    // Created once and never reassigned. A user switch changes only the holder's content through
    // replace(), not this field.
    private  val delegate = instanceHolder.proxy()
    // The safe cast gives null when the current instance is not a MyAIApiImpl. In that case logout
    // skips the release.
    private fun getFallbackDelegate() =instanceHolder.current() as? MyAIApiImpl

    override fun onUserLogout(user: PassportUser) {
        // The outgoing user's implementation is released before the base class handles the logout.
        getFallbackDelegate()?.release()
        super.onUserLogout(user)
    }
    override fun onUserSwitch(
        fromUser: PassportUser?,
        toUser: PassportUser?
    ) {
        // Runs on every switch, before the new implementation is resolved.
        reporting.ErrorReporter.report("modules/biz/myai/myai/","MyAIApiProxy","32")
        Log.i("[MyAI]MyAIApiProxy", "preparing")
        // A null toUser falls back to the default session, the same fallback the constructor uses.
        val userSession = toUser?.session() ?: DefaultUserSession.get()
        val realTaskContract = ComponentEntryPoints.get(
            accessor.getComponent(userSession),
            MyAIApiImpl.ApiEntryPoint::class.java
        ).myAIApi()
        // From here on, the holder's current instance is the new user's implementation. The logout
        // path casts and releases that instance.
        instanceHolder.replace(realTaskContract)
    }

    // Each override below is a one-line forward through delegate and adds no logic of its own.
    override fun observeEnabledState() = delegate.observeEnabledState()

    override fun observeLifecycleState(): StateFlow<Lifecycle.State> =delegate.observeLifecycleState()

    override fun observeReady(): StateFlow<Boolean>  =delegate.observeReady()
    override fun checkChatModeEnabled(aiChatModeId: String, callback: IGetDataCallback<Boolean>) =delegate.checkChatModeEnabled(aiChatModeId, callback)

    override fun addListener(callback: AppLogDependency) =delegate.addListener(callback)

    override fun openSceneChat(context: Context, sceneToken: String)  =delegate.openSceneChat(context, sceneToken)

    override fun getChatModeState(aiChatModeId: String, callback: IGetDataCallback<ChatModeState>) =delegate.getChatModeState(aiChatModeId, callback)
    override fun submitDownVoteFeedback(context: Context, param: DownVoteFeedbackParam) =delegate.submitDownVoteFeedback(context, param)

    // Overrides cannot redeclare default values. Callers omitting status or startMyAI get the
    // interface defaults of -1L and false.
    override suspend fun updateMyAIStatus(status: Long, startMyAI: Boolean) = delegate.updateMyAIStatus(status, startMyAI)
    override fun getMessageFlow(): MutableSharedFlow<List<PagedResult>> = delegate.getMessageFlow()

    override fun observeLoading(): StateFlow<Boolean>  = delegate.observeLoading()

    override fun getExperiencePlanApi(): ExperiencePlanApi =delegate.getExperiencePlanApi()
    override fun setLifecycleState(state: Lifecycle.State) =delegate.setLifecycleState(state)

    override fun createChatFragment(context: Context, params: GalleryPresenter) =delegate.createChatFragment(context, params)

    // A channel is taken from whichever implementation is current at call time. A channel obtained
    // before a user switch still comes from the previous implementation.
    override fun getEventChannel() = delegate.getEventChannel()
    override fun observeSceneState(): StateFlow<UsableState>  = delegate.observeSceneState()
    override fun observeTitle(): StateFlow<String>  = delegate.observeTitle()
    // params keeps the interface default of null when the caller omits it.
    override fun openMyAIChat(context: Context, params: OpenMyAIChatParams?) =delegate.openMyAIChat(context, params)
    override fun isEnable(): StateFlow<Boolean>  = delegate.isEnable()

    override fun getSettingsChannel() = delegate.getSettingsChannel()

    override fun getActionChannel() = delegate.getActionChannel()
    override fun fetchCapability(
        param: AiChatModeInitParams,
        callback: IGetDataCallback<ChatModeCapability>
    ) =delegate.fetchCapability(param, callback)

    override fun getMessageChannel() = delegate.getMessageChannel()

    override fun getInputChannel(): Channel<String>  = delegate.getInputChannel()

    override fun getOutputChannel(): Channel<String>  = delegate.getOutputChannel()

    // Like the other channel getters, this returns the current implementation's channel at call
    // time and does not follow later switches.
    override fun getNotificationChannel() = delegate.getNotificationChannel()
}
