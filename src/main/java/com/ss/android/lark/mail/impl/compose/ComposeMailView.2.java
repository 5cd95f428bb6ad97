package com.ss.android.lark.mail.impl.compose;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

import base.BaseMailView;
import butterknife.BindView;
import click.OnSingleClickListener;
import com.bytedance.lark.pb.email.client.v1.MailGetScheduleMessageCountResponse;
import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.bytedance.lark.rustclient.api.RustResponse;
import com.jaeger.library.StatusBarUtil;
import com.larksuite.component.ui.loading.LKUIStatus;
import com.larksuite.component.ui.toast.LKUIToast;
import com.larksuite.framework.utils.CollectionUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.action.EmlAsAttachmentMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.entity.SenderInfo;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.monitor.ComposeMonitor;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.AttachmentSettings;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.utils.DraftChecker;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientFilterView;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.utils.toast.MailToast;
import com.ss.android.lark.mail.impl.utils.tokenautocomplete.TokenCompleteTextView;
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.utils.UIHelper;
import content.ContentListener;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lifecycle.LifecycleListener;
import mailcompose.ComposeListener;
import sendcheck.SendCheckChain.DraftSource;
import session.SessionListener;
import trace.ErrorReporter;
import viewlistener.ViewListener;

/**
 * Compose screen view. It holds the four recipient fields, the attachment list and the send-check
 * steps. Each check ends in one of two ways: it continues the send with source.proceed(), or it
 * stops the send by calling finishComposeSession.
 */
public class ComposeMailView extends BaseMailView<ComposePresenter> implements ComposeListener, ContentListener,
        LifecycleListener, SessionListener, ViewListener {

    final UserScope2 userScope;
    /**
     * Recipient count per field type, written by updateRecipient.
     */
    private final SparseIntArray addressCounts;
    /**
     * Keyed by draft id. Only an explicit false entry limits outbound sending; a missing entry
     * lets the send go on.
     */
    private final Map<String, Boolean> addressLimitCache;

    private final boolean isEditable;

    private boolean isPaused;

    private boolean mEnableAutoSave;

    private boolean mHasPendingChanges;

    // 容纳该 View 的 Activity
    final BaseFragmentActivity activity;

    ComposePresenter presenter;

    private SubjectView subjectView;

    @BindView(13954)
    View mToPickerView;
    @BindView(13950)
    View mCcPickerView;
    @BindView(13949)
    View mBccPickerView;
    @BindView(13952)
    View mSBccPickerView;

    @BindView(14302)
    RecipientSelectView mToContacts;
    @BindView(11068)
    RecipientSelectView mCcContacts;
    @BindView(10928)
    RecipientSelectView mBccContacts;
    @BindView(13869)
    RecipientSelectView mSeparatelyBccContacts;

    private AttachmentManager attachmentManager;

    private ComposeMailAction composeAction;

    private MailMonitorEvent monitorEvent;

    private final String logTag;

    @BindView(com.ss.android.lark.saxmsa667.R.id.compose_scrollview)
    ComposeScrollView mComposeScrollView;

    @BindView(com.ss.android.lark.saxmsa667.R.id.desp_container)
    ViewGroup container;

    @BindView(com.ss.android.lark.saxmsa667.R.id.desp_fragment_container)
    FrameLayout mFragmentContainer;

    @BindView(com.ss.android.lark.saxmsa667.R.id.loading_container)
    FrameLayout loadingContainer;

    private MailPickerFragment pickerFragment;

    private PickerCallback pickerCallback;

    private ComposeWebView composeWebView;

    private boolean isContentChanged;

    private ComposeCallback callback;
    private ComposeFragmentHost activityHost;

    private EditNameFragment editNameFragment;

    private LKUIStatus loadingStatus;

    MailAddress currentAddress;

    private ValueAnimator animator;

    /**
     * 收件人列表右侧布局
     */
    VisibleWrapper visibleWrapper;

    private void updateRecipient(int type, int count) {
        // The count is stored before the send button is re-evaluated and the full recipient list
        // is handed to the presenter.
        addressCounts.put(type, count);
        setSendButtonEnabled(hasRecipients());
        final List<MailAddress> addresses = collectRecipients();
        presenter.updateRecipients(addresses);
    }

    private void fillRecipientAddresses(Map<String, MailAddress> educatedAddresses) {
        // While changes are pending, only the separate Bcc field gets the new addresses. Otherwise
        // To, Cc and Bcc are refreshed and the separate Bcc field is left unchanged.
        if (mHasPendingChanges) {
            mSeparatelyBccContacts.updateAddresses(educatedAddresses);
        } else {
            mToContacts.updateAddresses(educatedAddresses);
            mCcContacts.updateAddresses(educatedAddresses);
            mBccContacts.updateAddresses(educatedAddresses);
        }
    }

    private void syncRecipientsIfNotEmpty() {
        final List<MailAddress> addresses = collectRecipients();
        // Names are updated only when there is at least one recipient.
        if (!CollectionUtils.isEmpty(addresses)) {
            updateAddressNames(addresses);
        }
    }

    private void showEditNameFragment(String entityID, String name) {
        // 统计曝光相关
        NewStatistics.reportEditNameView();

        // The fragment is created and its listener set only once. Later calls reuse it with the
        // new entity and name, show the keyboard, and show it again instead of adding it.
        boolean isNewOne = false;
        if (editNameFragment != null) {
            editNameFragment.updateName(entityID, name);
            editNameFragment.showKeyboard();
        } else {
            isNewOne = true;
            editNameFragment = EditNameFragment.newInstance(entityID, name);
            editNameFragment.setListener(editNameListener);
        }
        StatusBarUtil.setColorNoTranslucent(this.activityHost.getHostActivity(),
                UIHelper.getColor(com.ss.android.lark.saxmsa667.R.color.bg_float_base));

        // A new fragment is added into the container; a reused one is only shown again.
        showFragment(this.activityHost, editNameFragment, isNewOne);
    }

    /**
     * 创建 loading 状态视图
     */
    private void ensureLoadingStatus() {
        // Built lazily, once, over the loading container at half opacity.
        if (loadingStatus == null) {
            LKUIStatus.Builder builder = new LKUIStatus.Builder(loadingContainer);
            builder.setAlpha(0.5);
            loadingStatus = builder.build();
        }
    }

    private static void cancelLoadingToast() {
        LKUIToast.cancelLoading();
    }

    private void initRecipientViews() {
        visibleWrapper = new VisibleWrapper(container.findViewById(com.ss.android.lark.saxmsa667.R.id.show_ccbcc));
        visibleWrapper.setOnToggleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCcAndBcc(true);
            }
        });

        // Picker types 1 to 4 match the To, Cc, Bcc and separate Bcc fields.
        mToPickerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showContactPicker(buildSearchInfos(mToContacts), 1);
            }
        });

        mCcPickerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showContactPicker(buildSearchInfos(mCcContacts), 2);
            }
        });

        mBccPickerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showContactPicker(buildSearchInfos(mBccContacts), 3);
            }
        });

        mSBccPickerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showContactPicker(buildSearchInfos(mSeparatelyBccContacts), 4);
            }
        });

        mToContacts.setMailContactsType(1);
        mCcContacts.setMailContactsType(2);
        mBccContacts.setMailContactsType(3);
        mSeparatelyBccContacts.setMailContactsType(3);
        // Activity-bound setup runs only when the recipient-enhance gate is on.
        if (userScope.getFeatureGating().isRecipientEnhanceEnabled()) {
            mToContacts.initWithActivity(activity);
            mCcContacts.initWithActivity(activity);
            mBccContacts.initWithActivity(activity);
            mSeparatelyBccContacts.initWithActivity(activity);
        }
        // The monitor event is optional; prefix setup is timed only when it exists.
        if (monitorEvent != null) {
            monitorEvent.start("Recipients", "Prefix");
        }

        // 设置前缀
        mToContacts.setPrefix(com.ss.android.lark.saxmsa667.R.string.Mail_Normal_ToColon,
                activity.getResources().getColor(com.ss.android.lark.saxmsa667.R.color.text_caption));
        mCcContacts.setPrefix(com.ss.android.lark.saxmsa667.R.string.Mail_Normal_CcColon,
                activity.getResources().getColor(com.ss.android.lark.saxmsa667.R.color.text_caption));
        mBccContacts.setPrefix(com.ss.android.lark.saxmsa667.R.string.Mail_Normal_BccColon,
                activity.getResources().getColor(com.ss.android.lark.saxmsa667.R.color.text_caption));
        mSeparatelyBccContacts.setPrefix(com.ss.android.lark.saxmsa667.R.string.Mail_Normal_SpColon,
                activity.getResources().getColor(com.ss.android.lark.saxmsa667.R.color.text_caption));
        // Separate mode is set on this field only, and Cc and Bcc start collapsed until the toggle
        // is clicked.
        mSeparatelyBccContacts.setSeparatelyMode(true);
        toggleCcAndBcc(false);
        if (monitorEvent != null) {
            monitorEvent.end("Recipients", "Prefix");
        }

        mToContacts.setAddressCountChange(ComposeMailView.this::setMentionHeight);

        mCcContacts.setAddressCountChange(ComposeMailView.this::pickToRecipients);

        mBccContacts.setAddressCountChange(ComposeMailView.this::onCcPickerResult);

        mSeparatelyBccContacts.setAddressCountChange(ComposeMailView.this::onBccPickerResult);

        mToContacts.setOnFocusChangeListener(ComposeMailView.this::toggleToPicker);

        mCcContacts.setOnFocusChangeListener(ComposeMailView.this::toggleCcPicker);

        mBccContacts.setOnFocusChangeListener(ComposeMailView.this::toggleBccPicker);

        mSeparatelyBccContacts.setOnFocusChangeListener(ComposeMailView.this::toggleSeparateBccPicker);

        mToContacts.setCallback(new TokenCompleteTextView.RecipientCallback<MailAddress>() {
            @Override
            public void onHeightChanged() {
                // Scrolls so the field's bottom edge sits 48dp below the top of the visible area.
                // For example, with a bottom of 600px at density 3, 48dp is 144px, so the scroll
                // target is y = 456.
                final int y = mToContacts.getBottom() - UIHelper.dp2px(48);
                mComposeScrollView.smoothScrollTo(0, y);
            }

            @Override
            public void onObjectAdded(MailAddress object) {
                ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView$19", "1098");
                Log.i("ComposeMailView", "initRecipientView to onObjectAdded");
                presenter.onRecipientAdded("to", object);
            }

            @Override
            public void onObjectRemoved(MailAddress object) {
                ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView$19", "1104");
                Log.i("ComposeMailView", "initRecipientView to onObjectRemoved");
                presenter.onRecipientRemoved("to", object);
            }
        });

        // Addresses typed into To, Cc and Bcc pass through the presenter before they become
        // tokens.
        mToContacts.setInterceptObjectListener(new RecipientSelectView.InterceptObjectListener() {

            @Override
            public MailAddress resolveAddress(MailAddress rawAddress) {
                return presenter.interceptAddress(rawAddress);
            }

            @Override
            public void onAddressSelected(MailAddress address, NewStatistics.Source source) {
                presenter.onAddressSelected(address, source);
            }
        });

        mCcContacts.setCallback(new TokenCompleteTextView.RecipientCallback<MailAddress>() {
            @Override
            public void onHeightChanged() {
                final int y = mCcContacts.getBottom() - UIHelper.dp2px(48);
                mComposeScrollView.smoothScrollTo(0, y);
            }

            @Override
            public void onObjectAdded(MailAddress object) {
                ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView$21", "1130");
                Log.i("ComposeMailView", "initRecipientView cc onObjectAdded");
                presenter.onRecipientAdded("cc", object);
            }

            @Override
            public void onObjectRemoved(MailAddress object) {
                ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView$21", "1136");
                Log.i("ComposeMailView", "initRecipientView cc onObjectRemoved");
                presenter.onRecipientRemoved("cc", object);
            }
        });

        mCcContacts.setInterceptObjectListener(new RecipientSelectView.InterceptObjectListener() {

            @Override
            public MailAddress resolveAddress(MailAddress rawAddress) {
                return presenter.interceptAddress(rawAddress);
            }

            @Override
            public void onAddressSelected(MailAddress address, NewStatistics.Source source) {
                presenter.onAddressSelected(address, source);
            }
        });


        mBccContacts.setCallback(new TokenCompleteTextView.RecipientCallback<MailAddress>() {
            @Override
            public void onHeightChanged() {
                final int y = mBccContacts.getBottom() - UIHelper.dp2px(48);
                mComposeScrollView.smoothScrollTo(0, y);
            }

            @Override
            public void onObjectAdded(MailAddress object) {
                ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView$23", "1161");
                Log.i("ComposeMailView", "initRecipientView bcc onObjectAdded");
                presenter.onRecipientAdded("bcc", object);
            }

            @Override
            public void onObjectRemoved(MailAddress object) {
                ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView$23", "1167");
                Log.i("ComposeMailView", "initRecipientView bcc onObjectRemoved");
                presenter.onRecipientRemoved("bcc", object);
            }
        });

        mBccContacts.setInterceptObjectListener(new RecipientSelectView.InterceptObjectListener() {

            @Override
            public MailAddress resolveAddress(MailAddress rawAddress) {
                return presenter.interceptAddress(rawAddress);
            }

            @Override
            public void onAddressSelected(MailAddress selectedAddress, NewStatistics.Source source) {
                presenter.onAddressSelected(selectedAddress, source);
            }
        });

        // The separate Bcc field keeps the raw address and skips the presenter's rewrite;
        // selections are still reported.
        mSeparatelyBccContacts.setInterceptObjectListener(new RecipientSelectView.InterceptObjectListener() {
            @Override
            public MailAddress resolveAddress(MailAddress rawAddress) {
                return rawAddress;
            }

            @Override
            public void onAddressSelected(MailAddress selectedAddress, NewStatistics.Source source) {
                presenter.onAddressSelected(selectedAddress, source);
            }
        });

        // All four fields share one search dependency built on the current sender address.
        RecipientFilterView.SearchDependency mailDependency = ComposeMailView.this::getCurrentAddress2;

        mToContacts.setSearchDependency(mailDependency);
        mCcContacts.setSearchDependency(mailDependency);
        mBccContacts.setSearchDependency(mailDependency);
        mToContacts.setHostFragment(activityHost.getHostFragment());
        mCcContacts.setHostFragment(activityHost.getHostFragment());
        mBccContacts.setHostFragment(activityHost.getHostFragment());
        mSeparatelyBccContacts.setHostFragment(activityHost.getHostFragment());
        mSeparatelyBccContacts.setSearchDependency(mailDependency);
    }

    private void showFragment(ComposeFragmentHost windowHandler, Fragment fragment, boolean isNewOne) {
        // The container is made visible before the fragment is added or shown in it.
        mFragmentContainer.setVisibility(View.VISIBLE);

        if (isNewOne) {
            windowHandler.addFragment(fragment, mFragmentContainer.getId());
        } else {
            windowHandler.showFragment(fragment);
        }
    }

    private void onLanguageChanged(Locale locale) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "400");
        Log.i("ComposeMailView", "onLanguageChangeListener");
        // The web view is released before the reload so the content is rebuilt for the new locale.
        releaseWebView();
        presenter.reload();
    }

    final void checkLargeFileAndSend(MailDraft draft, DraftSource source) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "2301");
        Log.i("ComposeMailView", "checkLargeFileAndSend");
        // The check applies only when there is a large attachment and at least one recipient is
        // not internal. Any other draft continues straight away.
        if (draft.hasLargeAttachment() && !draft.isAllInternalRecipients()) {
            hideInputMethod();
            // The setting decides the dialog. When conversion is allowed, the user may send as is
            // or convert the large attachments first. Otherwise a notice is shown: dismissing it
            // ends the session, and its button continues the send.
            if (userScope.getMailSettings().canConvertLargeAttachment()) {
                getComposeDialog()
                        .showLargeFileChoiceDialog(activity,
                                (dialog, which) -> ComposeMailView.this.onCancelLargeFileSend(source, dialog, which),
                                (dialog, which) -> ComposeMailView.this.saveDraftAndSend(draft, source, dialog, which));
            } else {
                getComposeDialog().showLargeFileNoticeDialog(activity,
                        (dialog) -> ComposeMailView.this.cancelLargeFileSend(source, dialog),
                        (dialog, which) -> ComposeMailView.this.onCancelHarmfulSend(source, dialog, which));
            }
        } else {
            source.proceed();
        }
    }

    private static void onCancelLargeFileSend(DraftSource source, DialogInterface dialog, int which) {
        source.proceed();
    }

    private void cancelLargeFileSend(DraftSource source, DialogInterface dialog) {
        finishComposeSession(source, false);
    }

    private void saveDraftAndSend(MailDraft draft, DraftSource source, DialogInterface dialog, int which) {
        // The large attachments are converted before the chain resumes, so later checks see the
        // converted draft.
        attachmentManager.convertLargeAttachments(draft);
        source.proceed();
    }

    private void onScheduleCountLoaded(RustResponse response) throws Exception {
        // The response can arrive after the host is gone, so no toast or editor is shown then.
        if (isHostActivityDestroyed()) {
            return;
        }
        // A null response, null data or null count all fall through to the time editor. With the
        // limit at 100, a count of 99 opens the editor and 100 shows the limit toast.
        if (response != null && response.getData() != null
                && ((MailGetScheduleMessageCountResponse) response.getData()).schedule_send_message_count != null
                && ((MailGetScheduleMessageCountResponse) response.getData()).schedule_send_message_count >= 100L) {
            // 定时发送的邮件数量已达上限
            MailToast.show(com.ss.android.lark.saxmsa667.R.string.Mail_SendLater_ClientLimit);
        } else {
            showTimeEditor();
        }
    }

    private void onScheduleCountError(Throwable throwable) throws Exception {
        // Failing to get the count does not block scheduling; the editor still opens unless the
        // host is gone.
        if (isHostActivityDestroyed()) {
            return;
        }
        showTimeEditor();
    }

    private void onPreSend() {
        // Auto-save is switched on even for the attachment-only action, which returns before the
        // draft is marked ready.
        mEnableAutoSave = true;
        if (composeAction instanceof EmlAsAttachmentMailAction) {
            return;
        }
        // The content web view is focused only after the draft is ready and only when the content
        // has changed.
        onDraftReady(true);
        if (isContentChanged) {
            focusWebView();
        }
    }

    private void onPriorityChanged(PriorityType priorityType) {
        // Neither the presenter nor the subject view is updated unless both the activity and the
        // subject view exist, so the two never disagree on priority.
        if (activity == null || activity.isDestroyed()) {
            String msg = "onPriorityTypeChanged mContext is null: " + (activity == null);
            ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "4197");
            Log.e("ComposeMailView", msg);
            return;
        }
        if (subjectView == null) {
            ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "4201");
            Log.e("ComposeMailView", "onPriorityTypeChanged mSubjectDelegate is null");
            return;
        }
        presenter.setPriorityType(priorityType);
        subjectView.setPriorityType(priorityType);
    }

    final void checkMailNeedsConfirm(MailDraft draft, DraftSource source) {
        // The session ends before the confirm dialog is shown, so this step never continues the
        // chain itself.
        if (draft.needsSendConfirm()) {
            hideInputMethod();
            finishComposeSession(source, true);

            getComposeDialog().showSendConfirmDialog(activity);
        } else {
            source.proceed();
        }
    }

    private void onHarmfulFileCancel(DraftSource source, DialogInterface dialog) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "2278");
        Log.i("ComposeMailView", "checkHarmfulFileAndSend cancel");
        finishComposeSession(source, false);
    }

    private void onHarmfulFileDismissed(DraftSource source, DialogInterface dialog) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "2291");
        Log.i("ComposeMailView", "checkHarmfulFileAndSend cancel");
        finishComposeSession(source, false);
    }

    private static void onConfirmSendAnyway(DraftSource source, DialogInterface dialog, int which) {
        source.proceed();
        NewStatistics.reportSendAction(NewStatistics.ReportKey.SEND_ANYWAY);
    }

    private static void onCancelHarmfulSend(DraftSource source, DialogInterface dialog, int which) {
        source.proceed();
    }

    private void checkRestrictOutbound(final MailDraft draft, DraftSource source) {
        // Without a cache entry for this draft the send is not restricted.
        Boolean enabled = addressLimitCache.get(draft.getDraftId());
        if (enabled != null && !enabled) {
            // Only drafts with a recipient outside the organisation are stopped. The session is
            // finished before the dialog opens, so neither dialog button resends.
            if (!draft.isAllInternalRecipients()) {
                hideInputMethod();
                finishComposeSession(source, true);

                // In separate Bcc mode only that field carries addresses, so only it is marked.
                // Otherwise To, Cc and Bcc are all marked.
                if (draft.isSeparatelyBcc()) {
                    mSeparatelyBccContacts.markRestrictedAddresses();
                } else {
                    mToContacts.markRestrictedAddresses();
                    mCcContacts.markRestrictedAddresses();
                    mBccContacts.markRestrictedAddresses();
                }

                ComposeMonitor.reportRestrictDialogShown();
                getComposeDialog().showRestrictOutboundDialog(activity,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ComposeMonitor.reportRestrictDialogClick(false);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            // 删除
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ComposeMonitor.reportRestrictDialogClick(true);
                                // Removes the marked addresses from the same fields that were
                                // marked above. The user must send again afterwards.
                                if (draft.isSeparatelyBcc()) {
                                    mSeparatelyBccContacts.removeRestrictedAddresses();
                                } else {
                                    mToContacts.removeRestrictedAddresses();
                                    mCcContacts.removeRestrictedAddresses();
                                    mBccContacts.removeRestrictedAddresses();
                                }

                                MailToast.show(com.ss.android.lark.saxmsa667.R.string.Mail_RestrictOutbound_DeletedSuccessfully);
                            }
                        });
            } else {
                source.proceed();
            }
        } else {
            source.proceed();
        }
    }

    final void checkSubjectAndSend(MailDraft draft, DraftSource source) {
        // A blank subject blocks only a scheduled send; an immediate send with a blank subject
        // continues.
        if (DraftChecker.isBlank(draft.getSubject()) && draft.getScheduleTime() != null) {
            getComposeDialog().showEmptySubjectDialog();
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }

    private void onSendDraftConfirmed(MailDraft draft, DraftSource source, DialogInterface dialog, int which) {
        // Risky attachments are removed from both the attachment list and the draft so the two
        // stay in step.
        attachmentManager.removeRiskyAttachments();
        draft.removeRiskyAttachments();
        source.proceed();

    }

    /**
     * Each attachment kind is removed from both the attachment list and the draft before the chain
     * resumes.
     */
    private void prepareDraftAndSend(MailDraft draft, DraftSource source, DialogInterface dialog, int which) {
        attachmentManager.removeRiskyAttachments();
        draft.removeRiskyAttachments();
        attachmentManager.removeLargeAttachments();
        draft.removeLargeAttachments(presenter.getComposeType());
        // External attachments are removed only when the attachment setting is on.
        if (AttachmentSettings.isEnabled()) {
            attachmentManager.removeExternalAttachments();
            draft.removeExternalAttachments(presenter.getComposeType());
        }
        attachmentManager.removeInvalidAttachments();
        draft.removeInvalidAttachments();
        source.proceed();
    }

    private void onConfirmDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Records the confirmation so the presenter knows the user has already agreed to send.
        presenter.setSendConfirmed(true);
    }

    private void onSendCancelled(DraftSource source, DialogInterface dialog, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
    }

    private void applyFromAddress(SenderInfo from) {
        // Nothing is sent to the web view unless there is a sender and a non-empty current
        // address.
        if (from == null || currentAddress == null || TextUtils.isEmpty(currentAddress.getAddress())) {
            return;
        }
        composeWebView.updateSender(from, currentAddress.getAddress());
    }

    private final EditNameFragment.NameEditListener editNameListener;
}
