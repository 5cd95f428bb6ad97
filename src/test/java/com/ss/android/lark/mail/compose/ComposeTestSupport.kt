package com.ss.android.lark.mail.compose

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.sdk.mail.MailSdk
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.mail.impl.compose.ComposeMailActivity
import com.ss.android.lark.mail.signInMailUser
import com.ss.android.lark.mail.userscope.utils.UserScope2
import com.ss.android.lark.mail.waitFor
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

const val ME = "me@corp.example"

/** A signed-in user with one mail account, and the mail engine that serves it. */
class ComposeUser(name: String) {
    val scope: UserScope2 = signInMailUser(name)
    val sdk: MailSdk = MailSdk.of(scope.session.userId)

    init {
        sdk.putAccount(MailSdk.Account("acc-1", ME, TripartiteProvider.OTHER, false))
        waitFor { scope.accountManager().getCurrentAccount() != null }
    }

    /** Opens the compose link as a user does; the compose screen that it starts, set up. */
    fun openCompose(link: String): ActivityController<ComposeMailActivity> {
        val app = RuntimeEnvironment.getApplication()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        Robolectric.buildActivity(RouterActivity::class.java, view).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComposeMailActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(ComposeMailActivity::class.java, started).setup()
        waitFor { sendButton(controller.get()) != null }
        return controller
    }
}

/** The Send button of the title bar, once the screen shows it. */
fun sendButton(activity: ComposeMailActivity) =
    activity.findViewById<ViewGroup>(R.id.operation_title_bar_operation_button_container).getChildAt(0)
