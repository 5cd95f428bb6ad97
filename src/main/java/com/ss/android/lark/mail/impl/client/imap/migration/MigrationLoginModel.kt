/*
 * Thin model for IMAP migration login. Both calls hand the user-scoped API client and their
 * arguments to DialogHelper, and the server response comes back through the given
 * IGetDataCallback. fetchAuthInfo asks for auth info by migration id and address, while
 * loginMigration sends the address with a temporary auth value. create and destroy do nothing, so
 * the model keeps no state beyond its constructor arguments.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import android.content.Context
import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.MailImapMigrationGetAuthInfoResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.IModel
import com.ss.android.lark.mail.userscope.utils.UserScope2
import mailapi.DialogHelper

class MigrationLoginModel(private val context: Context, private val userServices: UserScope2) : IModel {
    /**
     * 获取授权信息
     *
     * @param migrationId  接口参数
     * @param emailAddress
     * @param callback     回调
     */
    fun fetchAuthInfo(
            migrationId: Long,
            emailAddress: String,
            callback: IGetDataCallback<MailImapMigrationGetAuthInfoResponse>
    ) {
        // The API client is fetched from userServices on every call rather than being cached.
        DialogHelper.getImapMigrationAuthInfo(userServices.getApiClient(),
                migrationId, emailAddress,
                callback)
    }

    fun loginMigration(
            emailAddress: String,
            tempAuth: String,
            callback: IGetDataCallback<MailIMAPMigrationLoginResponse>
    ) {
        DialogHelper.imapMigrationLogin(userServices.getApiClient(),
                emailAddress,
                tempAuth,
                callback)
    }

    override fun create() {}

    override fun destroy() {}
}
