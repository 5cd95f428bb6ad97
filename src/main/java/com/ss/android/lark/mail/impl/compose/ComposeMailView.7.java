package com.ss.android.lark.mail.impl.compose;

import bodyfetch.BodyFetchCallback;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.utils.CollectionUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.calendarevent.CalendarEventInfoView;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.inlineai.InlineAIController;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.events.ComposeEventListener;
import com.ss.android.lark.mail.impl.entity.AddressType;
import com.ss.android.lark.mail.impl.entity.EmailAliasList;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.entity.MailDraftCalendarEvent;
import com.ss.android.lark.mail.impl.entity.MailImage;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.image.ImagePlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarViewModel;
import com.ss.android.lark.mail.impl.monitor.ComposeMonitor;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.utils.recipient.SearchAddress;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog2;
import com.ss.android.lark.mail.impl.view.titlebar.TitleBar2;
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment;
import com.ss.android.lark.mail.impl.widget.time.EditMultiTimeFragment;
import com.ss.android.lark.mail.userscope.utils.UserScope;
import com.ss.android.lark.resources.R;
import com.ss.android.lark.utils.UIHelper;

import io.reactivex.disposables.CompositeDisposable;
import java.util.List;

import composer.ComposeListener;
import org.json.JSONObject;
import tracing.ErrorReporter;
import pageload.ContentListener;
import pageload.PageLoadTracker;
import session.SessionListener;
import lifecycle.LifecycleListener;
import viewhost.ViewListener;
import fromaddress.AddressViewModel;
import mvp.BaseView;

public class ComposeMailView extends BaseView<ComposePresenter> implements ComposeListener, ContentListener, LifecycleListener, SessionListener, ViewListener {

    private static final String TAG = "ComposeMailView";

    final BaseFragmentActivity activity;
    private PickerCallback pickerCallback;
    private ComposeCallback callback;

    private boolean isDraftLoaded;
    private boolean draftLoaded;
    private MailPickerFragment pickerFragment;
    private ComposeFragmentHost activityHost;
    private EditMultiTimeFragment editTimeFragment;
    private EditNameFragment editNameFragment;
    private boolean isSeparatelySend;
    MailAddress fromAddress;
    VisibleWrapper visibleWrapper;
    private ValueAnimator animator;
    TitleBar2 titleBar;
    ComposePresenter presenter;
    private SubjectView subjectView;
    private ComposeWebView composeWebView;
    private ImagePlugin imagePlugin;
    private AttachmentManager attachmentManager;
    private ComposeDialogHelper dialogHelper;
    private final String composeId;
    private boolean focusOnEditor;
    ActionDialog2 fromPickerDialog;

    @BindView(R.id.compose_scroll_container)
    ViewGroup container;
    @BindView(R.id.mail_send_To)
    RecipientSelectView mToContacts;
    @BindView(R.id.tv_send_cc)
    RecipientSelectView mCcContacts;
    @BindView(R.id.mail_send_bcc)
    RecipientSelectView mBccContacts;
    @BindView(R.id.mail_separately_send_bcc)
    RecipientSelectView mSeparatelyBccContacts;
    @BindView(R.id.mail_from_tv)
    TextView mFromContacts;
    @BindView(R.id.from_tv_layout)
    LinearLayout mFromLayout;
    @BindView(R.id.mail_webview_layout)
    LinearLayout mWebviewContainer;
    @BindView(R.id.calendar_event_info_view)
    CalendarEventInfoView mCalendarEventInfoView;

    private final Runnable pendingRunnable;
    private final Runnable coverRunnable;
    private final Runnable focusRunnable;

    private final PageLoadTracker keyboardHelper;

    private long lastReportTime;
    private long createTime;
    private long draftStartTime;

    private final ComposeEventListener eventListener;
    private final EditNameFragment.NameEditListener editNameListener;
    private final CompositeDisposable disposables;

    private InlineAIController inlineAiManager;
    private ComposeMailAction composeAction;
    final UserScope userScope;
    private long lastClickTime;

    private boolean enableAutoSave;
    private boolean isPaused;

    private boolean isContentChanged;
    private boolean alwaysNotifyContentChange;
    private MailMonitorEvent monitorEvent;

    private boolean fromLayoutEnabled;

    public void updateCalendarEvent(MailDraftCalendarEvent event) {
        mCalendarEventInfoView.setData(event);
        // A null event tells the editor there is no calendar event; any other value clears that
        // flag.
        if (event == null) {
            userScope.getComposeModule().getComposeWebView().setNoCalendarEvent(true);
        } else {
            userScope.getComposeModule().getComposeWebView().setNoCalendarEvent(false);
        }
    }

    @Override
    public int getPageState() {
        return keyboardHelper.getState();
    }

    public void updateCover(String cover) {
        // The step is timed only when a monitor event exists; start and end use the same names so
        // they pair up.
        if (monitorEvent != null) {
            monitorEvent.startStep("Cover", "updateCover");
        }
        subjectView.setCover(cover);
        if (monitorEvent != null) {
            monitorEvent.endStep("Cover", "updateCover");
        }
    }

    @Override
    public void destroy() {
        if (imagePlugin != null) {
            imagePlugin = null;
        }

        callback = null;

        if (composeWebView != null) {
            composeWebView.release();
        }

        if (mWebviewContainer != null) {
            clearLayoutViews(mWebviewContainer);
        }

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (inlineAiManager != null) {
            inlineAiManager.release();
        }

        // Posted runnables are removed before teardown so none runs against released views.
        HandlerUtils.removeCallbacks(coverRunnable);
        HandlerUtils.removeCallbacks(pendingRunnable);
        HandlerUtils.removeCallbacks(focusRunnable);
        userScope.getEventCenter().unregister(eventListener);
        super.destroy();

        Watchers.m(this);
        // The draft stored under this key by onSaveInstanceState is dropped when the view is
        // destroyed.
        userScope.getStorage().getPreferences().remove("LarkMailSP_current_draft");
        disposables.clear();
    }

    public void focusEditor() {
        userScope.getComposeModule().getComposeWebView().getWebView().requestFocus();
        // The focus target is cleared after focus is requested, so a later focus pass does not
        // move focus again.
        userScope.getComposeModule().getComposeWebView().setFocusTarget(null);
        onEditorFocused();
    }

    public void checkReadyAndRun() {
        // The pending task runs at once only when autosave is off and both load flags are set;
        // removing the posted copy first keeps it from running twice.
        if (!enableAutoSave && isDraftLoaded && draftLoaded) {
            HandlerUtils.removeCallbacks(pendingRunnable);
            pendingRunnable.run();
        }
        // Set even when the task did not run, so later content changes are always reported from
        // now on.
        alwaysNotifyContentChange = true;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public void finish() {
        ToolbarViewModel toolbarViewModel = ViewModelProviders.of(activity)
                .get(ToolbarViewModel.class);
        // The keyboard panel is hidden before the compose duration is reported.
        if (toolbarViewModel != null) {
            toolbarViewModel.onHideKeyboardPanel(activity);
        }
        ComposeMonitor.reportComposeDuration(lastClickTime);
    }

    @Override
    public void showKeyboardPanel() {
        ToolbarViewModel toolbarViewModel = ViewModelProviders.of(activity)
                .get(ToolbarViewModel.class);
        if (toolbarViewModel != null) {
            toolbarViewModel.onShowKeyboardPanel(activity);
        }
    }

    public void updateFromContact(MailAddress address, EmailAliasList aliasList, boolean forceShow, boolean refresh) {
        boolean sendNameEnabled = userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME);
        if (sendNameEnabled && mFromContacts != null) {
            mFromContacts.setMaxLines(1);
        }
        // A null or invalid address leaves the from row untouched; only the single-line limit
        // above may already have been applied.
        if (address == null || !address.isValid()) {
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2840");
            Log.w(TAG, "from is legal:" + address);
            return;
        }
        if (monitorEvent != null) {
            monitorEvent.startStep("From", "updateFromContract");
        }
        // An address without a tenant id takes the host's tenant id, so later comparisons and
        // sends see a complete address.
        if (TextUtils.isEmpty(address.getTenantId())) {
            address = address.toBuilder().tenantId(Host.getInstance().getTenantId()).build();
        }
        // An address on a non-main account is always treated as a shared mailbox, whatever type it
        // arrived with.
        if (address.getType() != AddressType.SHARED_MAILBOX && !userScope.getAccountManager().isMainAccount()) {
            address = address.toBuilder().type(AddressType.SHARED_MAILBOX).build();
        }
        // Switching is only offered for two or more aliases; a single alias, an empty list or a
        // null list gives nothing to choose between.
        boolean hasAliases = aliasList != null && aliasList.getAliases().size() >= 2;
        // Non-short-circuit '&', so fromLayoutEnabled is always evaluated; when it is false the
        // row stays hidden here unless canSwitchFromAddress() turns it back on below.
        boolean showFrom = (forceShow || hasAliases) & fromLayoutEnabled;
        setFromAddress(address);
        if (userScope.getComposeConfig().isAddressSwitchEnabled()) {
            ViewModelProviders.of(activity).get(AddressViewModel.class).changeCurrentAddress(address, true);
        }
        if (canSwitchFromAddress()) {
            showFrom = true;
        }
        // The from address is switchable when switching is allowed or there is more than one alias
        boolean switchable = true;
        if (!canSwitchFromAddress()) {
            switchable = hasAliases;
        }
        if (showFrom) {
            mFromLayout.setVisibility(View.VISIBLE);
            onFromAddressChanged(false);
            if (switchable) {
                Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ud_icon_av_set_down_outlined);
                int size = UIHelper.dp2px(14.0F);
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so they must be set
                    // first (14dp square) or the arrow does not draw.
                    drawable.setBounds(0, 0, size, size);
                    mFromContacts.setCompoundDrawables(null, null, drawable, null);
                }
                mFromContacts.setOnClickListener(new View.OnClickListener() {
                    private void onAddressSelected(MailAddress selected) {
                        MailAddress resolved = TextUtils.isEmpty(selected.getTenantId())
                                ? selected.toBuilder().tenantId(Host.getInstance().getTenantId()).build() : selected;
                        setFromAddress(resolved);
                        onFromAddressChanged(true);
                    }

                    @Override
                    public void onClick(View view) {
                        ToolbarViewModel toolbarViewModel = ViewModelProviders.of(activity)
                                .get(ToolbarViewModel.class);
                        if (toolbarViewModel != null) {
                            toolbarViewModel.onHideKeyboardPanel(activity);
                        }
                        // With no from address chosen yet, the picker marks the account's primary
                        // address as current.
                        MailAddress current = fromAddress == null
                                ? userScope.getAccountRepo().getManager().getAccount().getPrimaryAddress() : fromAddress;
                        fromPickerDialog = getDialogHelper().showFromPicker(activity,
                                container.getHeight() - container.getPaddingBottom() - container.getPaddingTop(),
                                userScope.getAccountRepo().getManager().getAccount().getAddresses(), current,
                                picked -> onAddressSelected(picked),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Cleared on dismiss so the field only refers to a dialog
                                        // that is still showing.
                                        fromPickerDialog = null;
                                        if (activity != null) {
                                            View currentFocus = activity.getCurrentFocus();
                                            if (currentFocus != null) {
                                                restoreFocus(currentFocus);
                                            }
                                        }
                                    }
                                });
                    }
                });
            } else {
                // The non-switchable branch clears the arrow and the click listener left by an
                // earlier call that was switchable.
                mFromContacts.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mFromContacts.setOnClickListener(null);
            }
        } else {
            mFromLayout.setVisibility(View.GONE);
        }
        if (monitorEvent != null) {
            monitorEvent.endStep("From", "updateFromContract");
        }
    }

    public void onDraftReady(boolean ready) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1435");
        Log.i(TAG, "onDraftReady");
        // Not ready: the editor is not marked as focused and no field is given focus.
        if (!ready) {
            focusOnEditor = false;
            return;
        }
        // Candidates for the initial focus, in order of priority
        Pair[] pairs = {new Pair<>(null, isSeparatelySend ? mSeparatelyBccContacts : mToContacts),
                new Pair<>(null, subjectView.getSubjectEditText()),
                new Pair<>(null, composeWebView.getWebView())};
        // The web view is last, so if no text field wants focus the loop always ends by focusing
        // the editor.
        for (Pair pair : pairs) {
            Object second = pair.second;
            if (second instanceof WebView) {
                focusOnEditor = true;
                focusEditor();
                break;
            }
            if (second instanceof TextView && shouldFocus(pair)) {
                TextView textView = (TextView) second;
                if (!textView.isFocused()) {
                    requestFocusOn(textView);
                }
                focusOnEditor = false;
                break;
            }
        }
    }

    public void updateRecipientVisibility(boolean separatelySend, List<MailAddress> toList, List<MailAddress> ccList, List<MailAddress> bccList) {
        boolean hasTo = CollectionUtils.isNotEmpty(toList);
        boolean hasCc = CollectionUtils.isNotEmpty(ccList);
        boolean hasBcc = CollectionUtils.isNotEmpty(bccList);
        // In separate-send mode the lists are not shown by kind: any non-empty list reveals only
        // mBccContacts.
        if (separatelySend) {
            if (hasTo || hasCc || hasBcc) {
                showRecipientView(mBccContacts, false);
            }
            return;
        }
        // Fields are only ever shown here, never hidden, so an empty list leaves a field as it
        // was.
        if (hasTo) {
            showRecipientView(mToContacts, false);
        }
        if (hasCc) {
            showRecipientView(mCcContacts, false);
        }
        if (hasBcc) {
            showRecipientView(mBccContacts, false);
        }
    }

    public void hideKeyboard() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(container.getWindowToken(), 0);
    }

    @Override
    public boolean hasPendingUploads() {
        return attachmentManager.hasUploading();
    }

    public void resetRecipientView(String type, List<? extends MailAddress> list) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1801");
        Log.i(TAG, "resetRecipientView");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // In separate-send mode every non-empty type is redirected to the separate-bcc field; an
        // empty type still returns first with no change.
        if (isSeparatelySend) {
            type = "separatelyBcc";
        }
        switch (type) {
            case "separatelyBcc":
                mSeparatelyBccContacts.setRecipients(list, true);
                break;
            case "cc":
                mCcContacts.setRecipients(list, true);
                break;
            case "to":
                mToContacts.setRecipients(list, true);
                break;
            case "bcc":
                mBccContacts.setRecipients(list, true);
                break;
            // Unknown types are ignored.
            default:
                break;
        }
    }

    public void insertImage(MailImage image) {
        composeWebView.insertImage(image);
    }

    public boolean addMentionedRecipient(SearchAddress address) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3486");
        Log.i(TAG, "addMentionedRecipient");
        List<MailAddress> recipients = getAllRecipients();
        boolean needAdd = true;
        if (CollectionUtils.isNotEmpty(recipients)) {
            for (MailAddress recipient : recipients) {
                // Duplicates are found by exact, case-sensitive address string; recipients with a
                // null or empty address are skipped.
                if (recipient != null && !TextUtils.isEmpty(recipient.getAddress())
                        && recipient.getAddress().equals(address.getAddress())) {
                    ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3496");
                    Log.i(TAG, "addMentionedRecipient no need to add");
                    needAdd = false;
                    break;
                }
            }
        }
        if (needAdd) {
            getMentionTargetView().addRecipient(address);
        }
        // True only when the address was added to the mention target field.
        return needAdd;
    }

    public void showWaitForCoverLoadingHint(boolean isSendingEmail) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1540");
        Log.i(TAG, "showWaitForCoverLoadingHint isSendingEmail: " + isSendingEmail);
        // The loading dialog only appears while sending; otherwise the call just logs.
        if (isSendingEmail) {
            getDialogHelper().getLoadingDialog().show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fetch is asynchronous, so the draft may be stored after this method returns; the
        // Bundle itself is never written to.
        fetchDraftData("SaveInstanceState", true, false, new IGetDataCallback<MailDraft>() {
            @Override
            public void onSuccess(MailDraft mailDraft) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$30", "1685");
                Log.i(TAG, "onSaveInstanceState fetchDraftData onSuccess");
                if (outState != null) {
                    MailDraft saveDraft = mailDraft;
                    // A null fetch result falls back to the presenter's current draft.
                    if (mailDraft == null) {
                        saveDraft = presenter.getCurrentDraft();
                    }
                    userScope.getStorage().getPreferences().putJSONObject("LarkMailSP_current_draft", saveDraft);
                }
                // Counted after success whether or not a draft was stored.
                NewStatistics.u("draft_save");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$30", "1696");
                Log.i(TAG, "onSaveInstanceState fetchDraftData error");
            }
        });
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1699");
        Log.i(TAG, "onSaveInstanceState fetchDraftData next");
    }

    @Override
    public void onPageHidden() {
        isPaused = true;
        keyboardHelper.markPageHidden();
    }

    public void retryUploadImage(String imageId, String filePath) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1784");
        Log.i(TAG, "retryUploadImage");
        composeWebView.retryUploadImage(imageId, filePath);
    }

    @Override
    public String getContainerName() {
        return ComposeMonitor.ContainerNames.COMPOSE;
    }

    /**
     * @param list paths to upload.
     */
    @Override
    public void uploadVideos(final List<String> list) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3635");
        Log.i(TAG, "uploadVideo");
        // A null or empty list uploads nothing and is only logged.
        if (list != null && !list.isEmpty()) {
            attachmentManager.uploadVideos(list, false);
        } else {
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3637");
            Log.e(TAG, "uploadVideo invalid path");
        }
    }

    @Override
    public void postRunnable(final Runnable runnable) {
        attachmentManager.post(runnable);
    }

    @Override
    public void onEditorReady() {
        // Attachment work queued before the editor was ready is run now.
        attachmentManager.flushPending();
    }

    /**
     * get Draft Subject
     */
    @Override
    public String getDraftSubject() {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3599");
        Log.i(TAG, "VideoDelegate getSelectedImageSize");
        // Without a subject view the subject is the empty string, never null.
        if (subjectView != null) {
            return subjectView.getSubject();
        }
        return "";
    }

    /**
     * Returns the size of the selected attachments.
     */
    @Override
    public long getDraftTime() {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3629");
        Log.i(TAG, "getSelectedAttachmentSize");
        return presenter.getAttachmentHelper().getSelectedSize();
    }

    public boolean onBackPressed() {
        // Back is consumed by the first open layer in this order: picker, time editor, name
        // editor, then AI streaming; true means it was handled.
        Fragment picker = pickerFragment;
        if (picker != null && picker.isVisible() && pickerCallback != null) {
            pickerCallback.onBackPressed();
            return true;
        }
        Fragment editTime = editTimeFragment;
        if (editTime != null && editTime.isVisible()) {
            // Without a host the time editor stays open, but back is still reported as handled.
            if (activityHost != null) {
                activityHost.removeFragment(editTimeFragment);
            }
            return true;
        }
        Fragment editName = editNameFragment;
        if (editName != null && editName.isVisible()) {
            editNameFragment.close();
            return true;
        }

        // 退出AI 流式输出
        if (inlineAiManager != null && inlineAiManager.isStreaming()) {
            inlineAiManager.stopStreaming();
            return true;
        }

        return false;

    }

    public void fillDraftBody(final MailDraft draft) {
        // An empty draft body is first filled from the editor; the notice is updated on both
        // success and failure, and on failure the content stays empty.
        if (TextUtils.isEmpty(draft.getContent())) {
            userScope.getComposeModule().getComposeWebView().fetchBody(
                    new BodyFetchCallback() {
                        @Override
                        public void onContentFetched(String html, String plainText, String abstractText, List<MailDocsPermissionConfig> list, JSONObject jsonObject) {
                            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$27", "1402");
                            Log.i(TAG, "updateDraftNotice onContentFetched");
                            draft.setContent(html);
                            draft.onContentUpdated();
                            updateDraftNotice(draft);
                        }

                        @Override
                        public void onContentNotFetched() {
                            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$27", "1410");
                            Log.e(TAG, "updateDraftNotice onContentNotFetched");
                            updateDraftNotice(draft);
                        }
                    }, ComposeWebView.FetchBodyType.Draft
            );
        } else {
            updateDraftNotice(draft);
        }
    }

    @Override
    public void onFirstContentfulPaint() {
        keyboardHelper.markFirstContentfulPaint();
    }
}
