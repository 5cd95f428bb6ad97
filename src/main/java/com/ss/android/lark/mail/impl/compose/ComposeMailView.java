package com.ss.android.lark.mail.impl.compose;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.larksuite.framework.utils.KeyboardUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.MailConfig;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.calendarevent.CalendarEventInfoView;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.home.HomeGuard;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.event.MailCloseEvent;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.AttachmentStorageChecker;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.MailDraftUtils;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.utils.SchedulerUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.view.titlebar.AbsButton;
import com.ss.android.lark.mail.impl.view.titlebar.TitleBar2;
import com.ss.android.lark.mail.impl.view.titlebar.button.MoreButton;
import com.ss.android.lark.mail.impl.view.titlebar.button.SendButton;
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment;
import com.ss.android.lark.mail.impl.widget.time.EditMultiTimeFragment;
import com.ss.android.lark.mail.impl.widget.time.TimeData;
import com.ss.android.lark.mail.userscope.rust.MailRustClient;
import com.ss.android.lark.mail.userscope.utils.MailUserScope;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import composeview.ComposeListener;
import contentview.ContentListener;
import draftchain.ChainResult;
import draftchain.DraftChain;
import eventcenter.EventCenter;
import guide.GuideButtons;
import lifecycle.LifecycleListener;
import linetrace.LineTrace;
import listhook.ListHook;
import mvp.BaseMvpView;
import session.SessionButtons;
import session.SessionListener;
import viewhook.ViewHook;
import viewstate.ViewListener;

public class ComposeMailView extends BaseMvpView<ComposePresenter>
        implements ComposeListener, ContentListener, LifecycleListener, SessionListener, ViewListener {
    interface DraftCallback {
        void onDraftLoaded(MailDraft draft, DraftChain.DraftSource source);
    }

    enum ComposeAction {
        Send,
        More
    }

    final BaseFragmentActivity activity;
    final MailUserScope userScope;
    TitleBar2 titleBar;

    @BindView(R.id.mail_to_address_text_view)
    RecipientSelectView mToContacts;
    @BindView(R.id.mail_cc_address_text_view)
    RecipientSelectView mCcContacts;
    @BindView(R.id.mail_bcc_address_text_view)
    RecipientSelectView mBccContacts;
    @BindView(R.id.mail_sbcc_address_text_view)
    RecipientSelectView mSeparatelyBccContacts;
    @BindView(R.id.mail_to_divider)
    View mToPickerView;
    @BindView(R.id.mail_cc_divider)
    View mCcPickerView;
    @BindView(R.id.mail_bcc_divider)
    View mBccPickerView;
    @BindView(R.id.mail_sbcc_divider)
    View mSBccPickerView;
    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.mail_calendar_event_info_view)
    CalendarEventInfoView mCalendarEventInfoView;
    VisibleWrapper visibleWrapper;
    ComposePresenter presenter;
    MailAddress currentAddress;
    private final MailRustClient rustClient;

    private final CompositeDisposable disposables;
    private final String logTag;
    private ComposeWebView composeWebView;
    private AttachmentManager attachmentManager;
    private PickerDialogHelper composeDialog;
    private boolean isSendSeparately;
    private ComposeMailAction composeMailAction;
    private PickerCallback pickerCallback;
    private final EditMultiTimeFragment.TimeEditListener timeEditListener;
    private MailPickerFragment pickerFragment;
    private EditMultiTimeFragment editTimeFragment;
    private ValueAnimator animator;
    private ViewCallback viewCallback;
    private ComposeFragmentHost activityHost;
    private SubjectView subjectView;
    private SendButton sendButton;
    private MailMonitorEvent monitorEvent;
    private long createTime;
    private boolean forceReload;
    private boolean readAllAddresses;

    final void checkBeforeSend(MailDraft draft, DraftChain.DraftSource source) {
        // No confirmation is asked in send-separately mode, so the chain continues straight away
        // there.
        if (MailDraftUtils.needsSendConfirm(draft) && !isSendSeparately) {
            hideInputMethod();
            getComposeDialog().showSendConfirmDialog(
                    (dialog, which) -> onSendConfirmed(draft, source, dialog, which),
                    (dialog, which) -> onSendConfirmCancelled(source, dialog, which)
            );
        } else {
            source.proceed();
        }
    }

    private RecipientSelectView getPrimaryRecipientView() {
        return isSendSeparately ? mSeparatelyBccContacts : mToContacts;
    }

    private void showWebViewKeyboard() {
        if (composeWebView != null && activity != null) {
            LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "3959");
            Log.i("ComposeMailView", "showWebViewKeyBoard");
            new KeyboardUtils.KeyboardShower(activity, composeWebView).show();
        }
    }

    private void updateTitleBarButtonList(ComposeAction[] actions) {
        LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1825");
        Log.i("ComposeMailView", "updateTitleBarButtonList");
        ArrayList<AbsButton> buttons = new ArrayList<>();
        // Null actions give an empty button list.
        int count = actions == null ? 0 : actions.length;
        for (int index = 0; index < count; index++) {
            AbsButton button;
            switch (actions[index]) {
                case Send: {
                    SendButton newSendButton = new SendButton(view -> onSendButtonClick(view));
                    button = newSendButton;
                    // The send button field always points to the newest Send button, so enabling
                    // later acts on the one shown.
                    sendButton = newSendButton;
                    break;
                }
                case More: {
                    button = new MoreButton(view -> onMoreButtonClick(view));
                    SessionButtons.register(button);
                    GuideButtons.register(button);
                    break;
                }
                default:
                    button = null;
                    break;
            }
            if (button != null) {
                addToList(buttons, button);
            }
        }
        // The title bar is created once and then reused, and only its buttons are replaced.
        if (titleBar == null) {
            titleBar = new TitleBar2(activity,
                    (ViewGroup) container.findViewById(R.id.operation_title_bar_operation_button_container));
        }
        titleBar.setButtons(buttons);
        // Send stays disabled until there is at least one recipient.
        setSendButtonEnabled(hasRecipients());
    }

    private List<MailAddress> getRecipients(RecipientSelectView view, RecipientSelectView allView, int recipientType) {
        // With readAllAddresses set, the recipient type is ignored and every address of allView is
        // read. In the calls shown, view and allView are the same field.
        if (readAllAddresses) {
            return allView.getAddresses(-1);
        }
        return view.getAddresses(recipientType);
    }

    private void onRecipientsLimitedStep(MailDraft draft, DraftChain.DraftSource source) {
        checkRecipientsLimited(draft, source);
    }

    private void onCcPickerResult(int count) {
        // 2 and 3 are the Cc and Bcc recipient types, the same values buildDefaultTime's sibling
        // buildDraft passes for those fields.
        onRecipientCountChanged(2, count);
    }

    private void applyRecipientLists(boolean separately, List<MailAddress> to, List<MailAddress> cc, List<MailAddress> bcc, TextPaint paint) {
        List<MailAddress> allRecipients = new ArrayList<>();
        mToContacts.setInSeparately(separately);
        mCcContacts.setInSeparately(separately);
        mBccContacts.setInSeparately(separately);
        visibleWrapper.setSendSeparately(separately);
        mSeparatelyBccContacts.setInSeparately(separately);
        // In separate mode the merged list replaces the separate field's content through
        // setAddresses. In normal mode each field appends its addresses.
        if (separately) {
            allRecipients.addAll(to);
            allRecipients.addAll(cc);
            allRecipients.addAll(bcc);
            mSeparatelyBccContacts.setAddresses(allRecipients);
        } else {
            // Each field's add is timed as its own monitor step, and only when a monitor event
            // exists.
            if (monitorEvent != null) {
                monitorEvent.beginStep("Recipients", "ToAddRecipientByCollapsing");
            }
            mToContacts.addAddresses(to, paint);
            if (monitorEvent != null) {
                monitorEvent.endStep("Recipients", "ToAddRecipientByCollapsing");
                monitorEvent.beginStep("Recipients", "CcAddRecipientByCollapsing");
            }
            mCcContacts.addAddresses(cc, paint);
            if (monitorEvent != null) {
                monitorEvent.endStep("Recipients", "CcAddRecipientByCollapsing");
                monitorEvent.beginStep("Recipients", "BccAddRecipientByCollapsing");
            }
            mBccContacts.addAddresses(bcc, paint);
            if (monitorEvent != null) {
                monitorEvent.endStep("Recipients", "BccAddRecipientByCollapsing");
            }
            LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "3107");
            Log.i("ComposeMailView", "onSendSeparatelyContractChanged");
        }
    }

    protected MailDraft buildDraft() {
        List<MailAddress> toContacts = getRecipients(mToContacts, mToContacts, 1);
        List<MailAddress> ccContacts = getRecipients(mCcContacts, mCcContacts, 2);
        List<MailAddress> bccContacts = getRecipients(mBccContacts, mBccContacts, 3);

        MailDraft draft = new MailDraft();
        if (presenter != null) {
            MailDraft mailDraft = presenter.getDraft();
            // The draft id is carried over from the presenter's draft when one exists, so the
            // built draft refers to the same draft.
            if (mailDraft != null) {
                draft.setDraftId(mailDraft.getDraftId());
            }
        }
        draft.setFrom(currentAddress);
        draft.setSendSeparately(isSendSeparately);
        // In separate mode every recipient goes to Bcc, and To and Cc are set to empty lists,
        // never null. Each list is copied into a new ArrayList.
        if (isSendSeparately) {
            List<MailAddress> sendSeparatelyContacts = getRecipients(mSeparatelyBccContacts, mSeparatelyBccContacts, -1);
            draft.setTo(new ArrayList<>());
            draft.setCc(new ArrayList<>());
            draft.setBcc(new ArrayList<>(sendSeparatelyContacts));
        } else {
            draft.setTo(new ArrayList<>(toContacts));
            draft.setCc(new ArrayList<>(ccContacts));
            draft.setBcc(new ArrayList<>(bccContacts));
        }
        draft.setCalendarEvent(mCalendarEventInfoView.getDraftCalendarEvent());
        // 最后填充邮件主题，并赋值MailDraft对象
        subjectView.fillDraft(draft);
        return draft;
    }

    private void onCoverLoadingStep(DraftChain.DraftSource source) {
        checkCoverLoading(source);
    }

    private void onBccPickerResult(int count) {
        onRecipientCountChanged(3, count);
    }

    private void checkStorageLimit(DraftChain.DraftSource source) {
        // Under unified storage the check is asynchronous, with the result handled on the main
        // thread. The subscription is kept in disposables so it can be disposed with the view. The
        // return keeps the older synchronous check from also running.
        if (userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_UNIFIED_STORAGE)) {
            disposables.add(AttachmentStorageChecker.check(userScope)
                    .observeOn(SchedulerUtils.mainThread())
                    .subscribe(
                            response -> onStorageLimitChecked(source, response),
                            error -> onStorageLimitCheckFailed(source, error)
                    ));
            return;
        }
        // A full storage counts as a blocked send, not a cancelled one.
        if (HomeGuard.checkStorageFull(activityHost.getHostActivity(), userScope)) {
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }

    private PickerDialogHelper getComposeDialog() {
        if (composeDialog == null) {
            composeDialog = new PickerDialogHelper(activity, userScope);
        }
        return composeDialog;
    }

    private void onBccCountChanged(int count) {
        onRecipientCountChanged(3, count);
    }

    private void sendMailDirectly() {
        // This runs the checks with no chain listener and no draft callback. Only a run that was
        // not cancelled goes on to the storage check and resumes composing.
        runSendChain(buildDraft(), null, null, new DraftChain.ChainListener() {
            @Override
            public void onResult(ChainResult chainResult) {
            }

            @Override
            public void onComplete(boolean isCancel) {
                if (!isCancel) {
                    checkStorageThenRun(new Runnable() {
                        @Override
                        public void run() {
                            resumeCompose();
                        }
                    });
                }
            }
        }, true);
    }

    private void showTimeEditor() {
        // The fragment is reused across openings. isFirstAttach tells showFragment whether it
        // still has to be attached.
        boolean isFirstAttach = editTimeFragment == null;
        if (editTimeFragment != null) {
            TimeData defaultTime = buildDefaultTime();
            editTimeFragment.updateTime(defaultTime, 2);
        } else {
            editTimeFragment = new EditMultiTimeFragment(timeEditListener, buildDefaultTime(), 2,
                    false, rustClient);
            // The earliest allowed time is the next five-minute mark, pushed one step further when it is too close
            editTimeFragment.setTimeValidator(new EditMultiTimeFragment.TimeValidator() {
                private final long interval = 300000L;

                @Override
                public boolean isPast(long time) {
                    // The picker passes seconds while getMinTime works in milliseconds, hence the
                    // scaling by 1000.
                    return getMinTime() > time * 1000L;
                }

                @Override
                public long getMinTime() {
                    long currentTime = System.currentTimeMillis();
                    // Rounds up to the next five-minute mark and adds one more step when less than
                    // four minutes would remain. For example, at 10:01:30 the next mark is
                    // 10:05:00, only 3.5 minutes away, so the minimum becomes 10:10:00. At
                    // 10:00:30 the gap is 4.5 minutes, so 10:05:00 stands. At exactly 10:00:00 the
                    // result is 10:05:00.
                    long min = (currentTime / 300000L + 1L) * 300000L;
                    if (min - currentTime <= 240000L) {
                        min += 300000L;
                    }
                    return min;
                }
            });
        }
        showFragment(activityHost, editTimeFragment, isFirstAttach);
    }

    /**
     * Every path that stops a send comes through here. Blocked means a check refused the send, and
     * not blocked means the user backed out. The close event is reported and released before
     * abort, so the chain ends only after reporting is done.
     */
    final void finishComposeSession(DraftChain.DraftSource source, boolean isBlocked) {
        attachmentManager.onSendStopped();
        if (isBlocked) {
            EventCenter.get(MailCloseEvent.class, activity).reportBlocked();
        } else {
            EventCenter.get(MailCloseEvent.class, activity).reportCancelled();
        }
        EventCenter.release(activity);
        source.abort();
    }

    private void checkCoverFailed(DraftChain.DraftSource source) {
        // A failed cover upload is shown as an alert and ends the send as blocked.
        if (subjectView.isCoverUploadFailed()) {
            String desc = MailStringUtils.getString(R.string.Mail_Cover_FailedToUploadDesc);
            getComposeDialog().showAlert(activity, MailStringUtils.getString(R.string.Mail_Cover_FailedToUpload), desc);
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }

    private void onCoverFailedStep(DraftChain.DraftSource source) {
        checkCoverFailed(source);
    }

    private void toggleToPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mToContacts, mToPickerView, hasFocus,
                container.findViewById(R.id.show_ccbcc).getVisibility());
    }

    private void checkDraftBeforeExit() {
        // Only status 1 exits without asking. Any other status offers to save the draft first.
        if (presenter.getDraftChangeStatus(buildDraft(), createTime) != 1) {
            getComposeDialog();
            PickerDialogHelper.showSaveDraftDialog(activity, (dialog, which) -> onConfirmDismiss(dialog, which));
        } else {
            presenter.exitCompose(true);
        }
    }

    final void checkDocLinks(List<MailDocsPermissionConfig> unPassedConfigs, MailDraft draft, DraftChain.DraftSource source) {
        LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "2704");
        Log.i("ComposeMailView", "checkDocLinkData");
        presenter.checkDocLinks(unPassedConfigs, draft, new DocLinkHandler.DocLinkCallback() {
            @Override
            public void onShowConfirm() {
                ComposeMailView.this.hideInputMethod();
            }

            @Override
            public void onConfirmPermissionResult(boolean confirmed) {
                String message = "checkDocLinkData onConfirmPermissionResult confirmed: " + confirmed;
                LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView$40", "2712");
                Log.i("ComposeMailView", message);
                // Declining the document permission prompt ends the send as cancelled, not
                // blocked.
                if (confirmed) {
                    source.proceed();
                } else {
                    ComposeMailView.this.hideInputMethod();
                    ComposeMailView.this.finishComposeSession(source, false);
                }
            }
        });
    }

    private TimeData buildDefaultTime() {
        // Default end time, in seconds, is one hour from now.
        long entryTime = (System.currentTimeMillis() + 3600000L) / 1000L;
        // If the time is more than 60 s past a five-minute boundary, 300 s are added without
        // snapping to a boundary. For example, a remainder of 130 s gives entryTime + 300, and a
        // remainder of 30 s keeps entryTime.
        long ceilTime = entryTime - entryTime / 300L * 300L > 60L ? entryTime + 300L : entryTime;
        return new TimeData(System.currentTimeMillis() / 1000L, ceilTime, false, TimeZone.getDefault().getID());
    }

    private void onUploadingStep(DraftChain.DraftSource source) {
        checkUploading(source);
    }

    private void toggleCcPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mCcContacts, mCcPickerView, hasFocus, View.GONE);
    }

    private void showContactPicker(List<SearchBaseInfo> datas, int requestCode) {
        boolean isFirstAttach = pickerFragment == null;
        if (pickerFragment != null) {
            pickerFragment.updateData(datas, requestCode);
        } else {
            boolean localSearchEnabled = userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_CONTACT_LOCAL_SEARCH);
            pickerFragment = new MailPickerFragment(pickerCallback, datas, requestCode, localSearchEnabled);
        }
        showFragment(activityHost, pickerFragment, isFirstAttach);
        NewStatistics.trackRecipientPickerShown(requestCode);
    }

    private void toggleSeparateBcc() {
        isSendSeparately = !isSendSeparately;
        // Entering separate mode moves To, Cc and Bcc, in that order, into the single separate
        // list. Leaving it puts the whole separate list into To, and Cc and Bcc start empty.
        if (isSendSeparately) {
            List<MailAddress> to = getRecipients(mToContacts, mToContacts, 1);
            List<MailAddress> cc = getRecipients(mCcContacts, mCcContacts, 2);
            refreshRecipients(true, to, cc, getRecipients(mBccContacts, mBccContacts, 3));
        } else {
            // The normal fields are cleared before the separate list is moved back into them.
            mToContacts.clear();
            mCcContacts.clear();
            mBccContacts.clear();
            List<MailAddress> sendSeparatelyContacts = getRecipients(mSeparatelyBccContacts, mSeparatelyBccContacts, -1);
            refreshRecipients(false, sendSeparatelyContacts, new ArrayList<>(), new ArrayList<>());
        }
        // The presenter is told about normal sending, the opposite of the separate flag.
        presenter.onNormalSendChanged(!isSendSeparately);
        highlightRecipientView(isSendSeparately ? mSeparatelyBccContacts : mToContacts);
    }

    public static void removeAllViews(LinearLayout layout) {
        ViewHook.onCall("removeAllViews", null);
        layout.removeAllViews();
    }

    // Runs the pre-send checks in order; the last step receives the draft once all checks passed
    private void runSendChain(MailDraft draft, DraftChain.ChainListener listener, DraftCallback draftCallback,
            DraftChain.ChainListener resultListener, boolean isFinalSend) {
        // Steps run in the order added, and any step may end the chain by calling abort instead of
        // proceed. The last step only runs after every check has proceeded.
        DraftChain.Builder builder = new DraftChain.Builder();
        builder.addStep("key_chain_capacity_limit", source -> onCapacityLimitStep(source));
        builder.addStep("key_chain_invalid_recipients", source -> onInvalidRecipientsStep(draft, source));
        builder.addStep("key_chain_restrict_outbound", source -> onRestrictOutboundStep(draft, source));
        builder.addStep("key_chain_recipients_limited", source -> onRecipientsLimitedStep(draft, source));
        builder.addStep("key_chain_cover_loading", source -> onCoverLoadingStep(source));
        builder.addStep("key_chain_cover_failed", source -> onCoverFailedStep(source));
        builder.addStep("key_chain_uploading", source -> onUploadingStep(source));
        builder.addStep("key_chain_upload_failed", source -> onUploadFailedStep(source));
        builder.addStep("key_chain_translate_attachment", source -> onTranslateAttachmentStep(draft, source));
        builder.setLastStep(source -> onLastStep(draft, draftCallback, resultListener, isFinalSend, source));
        builder.setListener(listener).build().start();
    }

    private void onUploadFailedStep(DraftChain.DraftSource source) {
        checkUploadFailed(source);
    }

    private void toggleBccPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mBccContacts, mBccPickerView, hasFocus, View.GONE);
    }

    private void showUploadingAlert() {
        String tipsUploading = MailStringUtils.getPluralString(R.string.Mail_Alert_ContentUploadingNowSaveToDelete_Title,
                presenter.getUploadingCount());
        // When the uploading text is empty, the upload-failed text is used instead. If both are
        // empty, compose finishes without a dialog.
        if (TextUtils.isEmpty(tipsUploading)) {
            tipsUploading = MailStringUtils.formatString(R.string.Mail_Normal_Uploadimagefailed_Varibles,
                    presenter.getUploadFailedCount(), "content");
        }
        if (!TextUtils.isEmpty(tipsUploading)) {
            showConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ComposeMailView.this.finishCompose();
                }
            }, tipsUploading);
            return;
        }
        finishCompose();
    }

    public static boolean addToList(ArrayList list, Object item) {
        ListHook.onCall(list, null);
        return list.add(item);
    }

    private void onTranslateAttachmentStep(MailDraft draft, DraftChain.DraftSource source) {
        checkTranslateAttachment(draft, source);
    }

    final void checkSizeLimit(MailDraft draft, DraftChain.DraftSource source) {
        LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "2149");
        Log.i("ComposeMailView", "checkExceedSizeAndSend");
        // The check is strict, so a draft exactly at the maximum size still proceeds.
        if (draft.getTotalSize() > MailConfig.getMaxMailSize()) {
            hideInputMethod();
            showSizeExceededDialog();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }

    private void onLastStep(MailDraft draft, DraftCallback draftCallback, DraftChain.ChainListener resultListener,
            boolean isFinalSend, DraftChain.DraftSource source) {
        onChainFinished(draft, source, draftCallback, resultListener, isFinalSend);
    }

    private void toggleSeparateBccPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mSeparatelyBccContacts, mSBccPickerView, hasFocus, View.GONE);
    }

    private void setRecipientLabels(Map<String, String> labels) {
        if (isSendSeparately) {
            mSeparatelyBccContacts.setLabels(labels);
        } else {
            mToContacts.setLabels(labels);
            mCcContacts.setLabels(labels);
            mBccContacts.setLabels(labels);
        }
    }

    private void finishPicker() {
        // The fragment is removed before it is destroyed. Clearing the field makes the next picker
        // a fresh instance.
        if (pickerFragment != null) {
            activityHost.removeFragment(pickerFragment);
            pickerFragment.onDestroy();
        }
        pickerFragment = null;
    }

    final void checkSendPermission(MailDraft draft, DraftChain.DraftSource source) {
        // The conflict only matters while sending separately. Confirming it turns separate sending
        // off and resets the recipients before going on.
        if (presenter.hasSendSeparatelyConflict() && isSendSeparately) {
            hideInputMethod();
            getComposeDialog().showSeparatelySendConflictDialog(
                    (dialog, which) -> onDiscardConfirmed(draft, source, dialog, which),
                    (dialog, which) -> onSeparatelyConflictCancelled(source, dialog, which)
            );
        } else {
            source.proceed();
        }
    }

    private void onRenderProcessGone() {
        // A forced reload always reloads at once. Otherwise the reload happens now only when the
        // app is in front. In the background it is deferred to resume, and only for a
        // ComposeMailActivity host.
        if (!this.forceReload) {
            userScope.getWebViewManager().onRenderProcessGone();
            if (userScope.getAppState().isAppFront()) {
                LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "4001");
                Log.i("ComposeMailView", "onRenderProcessGone isAppFront now reloadWebView");
                HandlerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ComposeMailView.this.reloadWebView();
                    }
                });
            } else {
                LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "4009");
                Log.i("onRenderProcessGone onresume reloadWebView");
                BaseFragmentActivity hostActivity = activity;
                if (hostActivity instanceof ComposeMailActivity) {
                    ((ComposeMailActivity) hostActivity).setReloadOnResume(true);
                }
            }
        } else {
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ComposeMailView.this.reloadWebView();
                }
            });
        }
        // The force flag applies to one render-process loss only.
        this.forceReload = false;
    }

    private static void onDiscardConfirmed(MailDraft draft, DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Sending goes on as a normal send with the recipients reset.
        draft.setSendSeparately(false);
        draft.resetRecipients();
        source.proceed();
    }
}
