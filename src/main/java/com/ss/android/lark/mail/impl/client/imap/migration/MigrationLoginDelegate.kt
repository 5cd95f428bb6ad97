/*
 * Actions the migration login view calls on its presenter: read the address and UI location, start
 * login, toggle login, handle back, refresh auth and switch views.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import com.bytedance.lark.pb.email.client.v1.MigrationAuthType
import com.larksuite.framework.mvp.IView

interface MigrationLoginDelegate : IView.IViewDelegate {

    fun getEmailAddress(): String?

    fun getUiLocation(): IMapMigrationLoginActivity.UILocation?

    fun isSingleActivity(): Boolean

    fun startMigrationLogin(
            authType: MigrationAuthType?,
            migrationId: Long,
            address: String?,
            tempAuth: String?
    )

    fun setLoginEnabled(enable: Boolean)

    fun onBackPressed()

    fun refreshAuthInfo()

    /**
     * 切换视图
     */
    fun switchViewType(viewType: IMapMigrationView.ViewType)
}
