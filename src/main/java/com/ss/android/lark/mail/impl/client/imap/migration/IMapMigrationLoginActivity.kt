/*
 * Hosts the IMAP migration login as a stand-alone activity, with an empty FrameLayout as the
 * content root that it exposes through getContentView. In onCreate the presenter is created, given
 * the back-to-primary flag from the intent, attached to this view and marked SINGLE_ACTIVITY, and
 * only after that is the migration state refreshed. Back key presses are swallowed while the
 * presenter reports it is disabled.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity

class IMapMigrationLoginActivity : BaseMailFragmentActivity(), MigrationLoginView {

    enum class UILocation {
        ONBOARD,
        SINGLE_ACTIVITY
    }

    /**
     * Built as a property initializer, so the presenter exists before onCreate and reads
     * mailUserServiceCollections at construction time.
     */
    private var presenter = IMapMigrationPresenter(this, mailUserServiceCollections)

    private lateinit var rootView: FrameLayout

    override fun getPageName(): String {
        return "imap_migration_login"
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes the back key, so onBackPressed is not reached while the
        // presenter is disabled.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && presenter.isDisabled()) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // The super call runs first, so the activity begins finishing before the presenter is told
        // about the back press.
        super.onBackPressed()
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = FrameLayout(this)
        setContentView(rootView)

        presenter.create()

        val intent: Intent? = intent
        // A missing intent and a missing extra both mean false.
        presenter.setExitOnBack(intent != null && intent.getBooleanExtra("INTENT_BACK_TO_PRIMARY_ACCOUNT", false))
        presenter.setClientView(this)
        presenter.setUILocation(UILocation.SINGLE_ACTIVITY)
        presenter.refreshMigrationState()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun closePage() {
        finish()
    }

    override fun getContentView(): ViewGroup {
        return rootView
    }

    /**
     * Left empty because this activity shows no progress indicator of its own.
     */
    override fun hideProgress() {}

}
