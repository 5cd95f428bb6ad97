/*
 * Hosts the compose screen. onCreate builds one ComposeMailAction from the intent extras and
 * shares it with a new presenter and view. The view reports to the presenter, and the presenter
 * ends the screen through finish. Lifecycle events go to the view, while back presses and activity
 * results go to the presenter. The activity is also the fragment host for the view's panels,
 * committing each change at once.
 */
package com.ss.android.lark.mail.impl.compose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.attachment.AttachmentPlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarViewModel;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity;
import com.ss.android.lark.saxmsa667.R;

import com.ss.android.lark.passportc.internal.PassportImpl;

import router.UriRequest;

/** The compose screen: a new mail, a reply or forward of a mail, or a stored draft. */
public class ComposeMailActivity extends BaseMailFragmentActivity implements ComposeFragmentHost {
    /**
     * Written by newIntent and read back in onCreate.
     */
    public static final String EXTRA_ACTION = "compose_action";
    public static final String EXTRA_MAIL_ID = "compose_mail_id";

    private ComposeMailView composeView;
    private ComposePresenter presenter;
    /**
     * Set through setReloadOnResume and used up by the next onResume.
     */
    private boolean reloadOnResume;

    /**
     * Opens lark://client/mail/compose?action=reply&mail_id=ID (action new, reply, forward or draft);
     * with nobody signed in there is no mail to write from, and the link is not opened.
     */
    public static boolean open(UriRequest request) {
        if (PassportImpl.INSTANCE.currentSession() == null) {
            // Without a session nothing is started, and false tells the caller the link was not
            // opened.
            return false;
        }
        Intent intent = newIntent(request.getContext(), request.getUri().getQueryParameter("action"), request.getUri().getQueryParameter("mail_id"));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(request.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        request.getContext().startActivity(intent);
        return true;
    }

    public static Intent newIntent(Context context, String action, String mailId) {
        return new Intent(context, ComposeMailActivity.class).putExtra(EXTRA_ACTION, action).putExtra(EXTRA_MAIL_ID, mailId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_compose_activity);
        ComposeMailAction action = ComposeMailAction.of(getIntent().getStringExtra(EXTRA_ACTION), getIntent().getStringExtra(EXTRA_MAIL_ID));
        // this::finish becomes the presenter's onExit, so close, exitCompose and successful sends
        // end this activity.
        presenter = new ComposePresenter(getMailUserServiceCollections(), action, this::finish);
        composeView = new ComposeMailView(this, getMailUserServiceCollections(), action, presenter);
        composeView.setComposeHost(this);
        composeView.setViewDelegate(presenter);
        composeView.onCreate(savedInstanceState);
        // ViewModelProvider returns the instance already kept for this activity, so every click
        // reaches the same plugin.
        findViewById(R.id.compose_toolbar_attach).setOnClickListener(v -> new ViewModelProvider(this).get(AttachmentPlugin.class).pickFiles(this));
        findViewById(R.id.compose_toolbar_ai).setOnClickListener(v -> new ViewModelProvider(this).get(ToolbarViewModel.class).startAIConversation());
    }

    public ComposeMailView getComposeView() {
        return composeView;
    }

    /** The editor died while the screen was away: it is made anew when the screen comes back. */
    public void setReloadOnResume(boolean reload) {
        this.reloadOnResume = reload;
    }

    @Override
    protected void onResume() {
        super.onResume();
        composeView.onResumeView();
        if (reloadOnResume) {
            // The flag is cleared before reloading, so one request gives one reload.
            reloadOnResume = false;
            composeView.reloadWebView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        composeView.onPageHidden();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        composeView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the attachment model whatever its requestCode; the model sorts out
        // which ones are its own.
        presenter.getAttachmentCallback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the screen by itself: only the presenter's
        // onExit does.
        presenter.onBackClick();
    }

    @Override
    protected void onDestroy() {
        // The view goes before the presenter; the presenter then drops its view, so its pending
        // callbacks skip it.
        composeView.destroy();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Fragment getHostFragment() {
        // The activity itself is the host, so there is no fragment.
        return null;
    }

    @Override
    public void addFragment(Fragment fragment, int containerId) {
        // Commits synchronously and does not throw once state is saved; a change made after saving
        // can be lost on restore.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
    }

    /** Shows a panel again; one taken away before is put back. */
    @Override
    public void showFragment(Fragment fragment) {
        // A panel already added is only shown again; otherwise it is added to the panels'
        // container.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
        } else {
            addFragment(fragment, R.id.desp_fragment_container);
        }
    }

    /** Takes a panel away; the panels' container goes when it holds none. */
    @Override
    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        // The lookup runs after the synchronous remove, so it already sees the container without
        // that panel.
        if (getSupportFragmentManager().findFragmentById(R.id.desp_fragment_container) == null) {
            findViewById(R.id.desp_fragment_container).setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public ViewModelStoreOwner getViewModelOwner() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
