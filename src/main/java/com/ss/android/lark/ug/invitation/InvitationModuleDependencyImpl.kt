/*
 * Both token calls share request, which differs only in the fromLocal flag of the
 * GetContactTokenRequest. The call blocks on execute, so the callback runs on the caller's thread
 * before the method returns.
 */
package com.ss.android.lark.ug.invitation

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v2.GetContactTokenRequest
import com.bytedance.lark.pb.im.v2.GetContactTokenResponse
import com.bytedance.lark.rustclient.api.RustRequest
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.inv.export.dependency.IInvitationModuleDependency
import passport.profile.RustClientProvider

/**
 * The invitation module's dependency on the app, as the service registry names it: the signed-in
 * user's contact token from the native core, asked on the calling thread.
 */
class InvitationModuleDependencyImpl : IInvitationModuleDependency {
    override fun getContactTokenV2(callback: IGetDataCallback<GetContactTokenResponse>) = request(false, callback)

    override fun getContactTokenFromLocal(callback: IGetDataCallback<GetContactTokenResponse>) = request(true, callback)

    private fun request(fromLocal: Boolean, callback: IGetDataCallback<GetContactTokenResponse>) {
        // The client is looked up through the registry's first RustClientProvider on every call.
        val client = ClaymoreServiceLoader.loadFirst(RustClientProvider::class.java).rustClient
        val response = client.newCall(RustRequest(GetContactTokenRequest(fromLocal), GetContactTokenResponse::class.java, Command.GET_CONTACT_TOKEN)).execute()
        val data = response.data as? GetContactTokenResponse
        // A response without token data fails with its own error, or with an IllegalStateException
        // when it carries none.
        if (data != null) callback.onSuccess(data) else callback.onError(Entity.ErrorResult(response.error ?: IllegalStateException("no contact token")))
    }
}
