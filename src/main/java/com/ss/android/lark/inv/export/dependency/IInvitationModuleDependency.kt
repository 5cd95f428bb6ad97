package com.ss.android.lark.inv.export.dependency

import com.bytedance.lark.pb.im.v2.GetContactTokenResponse
import com.larksuite.framework.callback.IGetDataCallback

/**
 * What the invitation module asks of the app: the user's contact token, from the server or from
 * what the core synced.
 */
interface IInvitationModuleDependency {
    fun getContactTokenV2(callback: IGetDataCallback<GetContactTokenResponse>)

    fun getContactTokenFromLocal(callback: IGetDataCallback<GetContactTokenResponse>)
}
