package mailapi

import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.MailImapMigrationGetAuthInfoResponse
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.mail.userscope.rust.MailRustClient

/** The IMAP migration requests to the mail engine. */
object DialogHelper {
    @JvmStatic
    fun getImapMigrationAuthInfo(client: MailRustClient, migrationId: Long, address: String, callback: IGetDataCallback<MailImapMigrationGetAuthInfoResponse>) =
        client.getMigrationAuthInfo(migrationId, address, callback)

    @JvmStatic
    fun imapMigrationLogin(client: MailRustClient, address: String, password: String, callback: IGetDataCallback<MailIMAPMigrationLoginResponse>) =
        client.migrationLogin(address, password, callback)
}
