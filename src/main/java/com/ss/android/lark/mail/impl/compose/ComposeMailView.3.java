package com.ss.android.lark.mail.impl.compose;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import callback.EventInfoCallback;
import click.OnSingleClickListener;
import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.larksuite.component.ui.display.manager.zoom.ZoomLevel6;
import com.larksuite.component.ui.loading.LKUIStatus;
import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder;
import com.larksuite.component.universe_design.dialog.UDDialogBuilder;
import com.larksuite.framework.utils.FileNameUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailEventCenter;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.action.DraftMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.compose.attachment.TopAttachmentManager;
import com.ss.android.lark.mail.impl.compose.calendarevent.CalendarEventInfoView;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.subject.SubjectDelegate;
import com.ss.android.lark.mail.impl.compose.subject.SubjectDelegateFactory;
import com.ss.android.lark.mail.impl.compose.subject.SubjectHost;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.image.ImagePlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarViewModel;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.utils.MailFileUtils;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.mailres.R;
import com.ss.android.lark.utils.UIHelper;

import composeview.ViewListener;
import content.ContentListener;
import coverage.ErrorReporter;
import dimension.DimensionUtils;
import editor.ComposeListener;
import io.reactivex.disposables.CompositeDisposable;
import java.util.List;

import lifecycle.LifecycleListener;
import mvp.BaseView;
import org.json.JSONObject;

import sendaction.SendActionViewModel;
import sendcheck.SendCheckChain;
import session.SessionListener;
import zoomlevel.ZoomLevelManager;
import zoomswitch.ZoomSwitch;

public class ComposeMailView extends BaseView<ComposePresenter> implements ComposeListener, ContentListener, LifecycleListener, SessionListener, ViewListener {
    private LKUIStatus loadingStatus;
    private PickerCallback pickerCallback;
    private EditNameFragment editNameFragment;
    private boolean isDraftChanged;
    @BindView(13374)
    View backBtn;
    MailAddress currentAddress;
    @BindView(10669)
    ViewGroup container;
    VisibleWrapper visibleWrapper;
    private ValueAnimator animator;
    ComposePresenter presenter;
    private SubjectDelegate subjectView;
    @BindView(11356)
    LinearLayout mAttachmentBottomContainer;
    @BindView(11367)
    LinearLayout mAttachmentTopContainer;
    @BindView(14316)
    View mAttachmentTopContainerLine;
    @BindView(11368)
    HorizontalScrollView mAttachmentTopScroller;
    @BindView(10928)
    RecipientSelectView mBccContacts;
    @BindView(11369)
    CalendarEventInfoView mCalendarEventInfoView;
    @BindView(11068)
    RecipientSelectView mCcContacts;
    @BindView(13397)
    ComposeScrollView mComposeScrollView;
    @BindView(13869)
    RecipientSelectView mSeparatelyBccContacts;
    @BindView(14302)
    RecipientSelectView mToContacts;
    @BindView(13060)
    View mToolbarHeightView;
    private ComposeWebView composeWebView;
    private ImagePlugin imagePlugin;
    private AttachmentManager attachmentManager;
    private ComposeDialogHelper dialogHelper;
    @BindView(14092)
    View subjectBottomLine;
    private long draftStartTime;
    private long draftSavedAt;
    private boolean hasPendingChanges;
    private final String logTag;
    private int currentPageIndex;
    private long scrollDistance;
    private final long autoSaveIntervalMs;
    private int imeHeight;
    private final Runnable coverRunnable;
    private final EditNameFragment.NameEditListener editNameListener;
    private final MailEventCenter.ComposeEventListener eventListener;
    private final CompositeDisposable disposables;
    final BaseFragmentActivity activity;
    private ViewCallback callback;
    private ComposeMailAction composeAction;
    final UserScope2 userScope;
    private MailMonitorEvent monitorEvent;

    // Counts the attachments flagged as potentially harmful.
    private int countHarmfulAttachments() {
        // With the large-attachment feature flag on, the count comes from the presenter rather
        // than from file extensions. The two paths can give different counts for the same draft.
        // If the flag is off and there is no attachment list, the count is zero.
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
            return this.presenter.getHarmfulAttachmentCount();
        }
        List<LocalAttachment> attachments = this.presenter.getLocalAttachments();
        int harmfulCount = 0;
        if (attachments != null) {
            for (LocalAttachment attachment : attachments) {
                if (MailFileUtils.isHarmfulExtension(FileNameUtils.getExtension(attachment.getFileName()))) {
                    harmfulCount++;
                }
            }
        }
        return harmfulCount;
    }

    /**
     * Send-check step. With no harmful attachment it calls source.proceed() at once. Otherwise the
     * chain waits while a dialog is shown, and the dialog's click and cancel handlers decide what
     * happens next.
     */
    final void checkHarmfulFileAndSend(MailDraft draft, SendCheckChain.DraftSource source) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2244");
        Log.i("ComposeMailView", "checkHarmfulFileAndSend");
        int harmfulCount = countHarmfulAttachments();
        if (harmfulCount > 0) {
            // The keyboard is hidden before the dialog opens.
            hideInputMethod();
            if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                // This total is used only by the large-attachment dialog. A null list counts as
                // zero.
                int attachmentCount = this.presenter.getLocalAttachments() != null ? this.presenter.getLocalAttachments().size() : 0;
                getDialogHelper().showLargeHarmfulAttachmentDialog(this.activity, harmfulCount, attachmentCount,
                        (dialog, which) -> onLargeHarmfulAttachmentDialogClick(draft, source, dialog, which),
                        dialog -> onLargeHarmfulAttachmentDialogCancel(source, dialog));
            } else {
                getDialogHelper().showHarmfulAttachmentDialog(this.activity, harmfulCount,
                        (dialog, which) -> onHarmfulAttachmentDialogClick(draft, source, dialog, which),
                        dialog -> onHarmfulAttachmentDialogCancel(source, dialog));
            }
        } else {
            source.proceed();
        }
    }

    private void onSendButtonClick(View v) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1833");
        Log.i("ComposeMailView", "sendButton onClick");
        sendDraft(0L, "send");
    }

    /**
     * When the presenter asks for confirmation, the chain pauses on the dialog. The primary and
     * secondary buttons lead to separate handlers.
     */
    final void checkSendConfirmAndSend(MailDraft draft, SendCheckChain.DraftSource source) {
        if (this.presenter.needSendConfirm()) {
            NewStatistics.trackSendConfirmShown();
            hideInputMethod();
            getDialogHelper().showSendConfirmDialog(this.presenter.getSendConfirmContent(),
                    (dialog, which) -> onSendConfirmPrimaryClick(source, dialog, which),
                    (dialog, which) -> sendMailAfterConfirm(source, dialog, which));
        } else {
            source.proceed();
        }
    }

    /**
     * Secondary-button handler. It calls finishComposeSession(source, true) instead of
     * source.proceed(), then records the secondary-button click.
     */
    private void sendMailAfterConfirm(SendCheckChain.DraftSource source, DialogInterface dialogInterface, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
        NewStatistics.trackSendConfirmClick(NewStatistics.SendConfirmAction.SECONDARY_BUTTON);
    }

    private void onMoreButtonClick(View v) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1840");
        Log.i("ComposeMailView", "MoreButton onClick");
        showMoreMenu(v);
    }

    /**
     * The send click reaches the view model only when the user-scope flag allows it. The view
     * model is scoped to the activity, so every user of it in the same activity sees the click.
     */
    private void notifySendClick() {
        if (this.userScope.getUserScopeDepend().isSendClickTrackEnabled()) {
            ViewModelProviders.of(this.activity).get(SendActionViewModel.class).onSendClick();
        }
    }

    // Shows an alert and stops sending when a recipient field is empty or holds an invalid address.
    private void checkRecipientsAndSend(MailDraft draft, SendCheckChain.DraftSource source) {
        // Separate send checks only the draft's Bcc list and the separately-Bcc field. The To and
        // Cc fields are not examined in this branch.
        if (draft.isSeparateSend()) {
            if (draft.getBcc().isEmpty()) {
                getDialogHelper().showAlertDialog(this.activity, MailStringUtils.getString(R.string.Mail_Alert_InvaildEmailAddress),
                        (dialog, which) -> onEmptyToRecipientConfirm(dialog, which));
                // Every failed check shows its alert, hides the keyboard, ends the session with
                // true and returns, so source.proceed() is never reached.
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mSeparatelyBccContacts.getIllegalEmailObjectList().isEmpty()) {
                // Only the first illegal address is named, even when several are invalid.
                MailAddress address = (MailAddress) this.mSeparatelyBccContacts.getIllegalEmailObjectList().get(0);
                // Both placeholders are plain text replacements. If the template lacks a
                // placeholder, it is left unchanged.
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_Sp))
                        .replace("{{emailAddress}}", address.getAddress());
                getDialogHelper().showAlertDialog(this.activity, message, (dialog, which) -> onSeparateBccConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
        } else {
            // Sending is blocked only when To, Cc and Bcc are all empty. One address in any of
            // them passes this check.
            if (draft.getTo().isEmpty() && draft.getCc().isEmpty() && draft.getBcc().isEmpty()) {
                getDialogHelper().showAlertDialog(this.activity, MailStringUtils.getString(R.string.Mail_Alert_InvaildEmailAddress),
                        (dialog, which) -> onToConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            // The fields are checked in the order To, Cc, Bcc. The first field that holds an
            // illegal address decides the message, and later fields are not reported.
            if (!this.mToContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mToContacts.getIllegalEmailObjectList().get(0);
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_To))
                        .replace("{{emailAddress}}", address.getAddress());
                getDialogHelper().showAlertDialog(this.activity, message, (dialog, which) -> onToConfirmAndReset(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mCcContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mCcContacts.getIllegalEmailObjectList().get(0);
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_Cc))
                        .replace("{{emailAddress}}", address.getAddress());
                getDialogHelper().showAlertDialog(this.activity, message, (dialog, which) -> onCcConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mBccContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mBccContacts.getIllegalEmailObjectList().get(0);
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_Bcc))
                        .replace("{{emailAddress}}", address.getAddress());
                getDialogHelper().showAlertDialog(this.activity, message, (dialog, which) -> onBccConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
        }
        // Reached only when every recipient check above has passed.
        source.proceed();
    }

    /**
     * callback.onReady runs first, before any field is initialised. Each monitor stage re-reads
     * monitorEvent and skips timing when it is null, so setup works without a monitor.
     */
    private void initViews(final Bundle arguments) {
        this.callback.onReady(this);
        this.mToContacts.init(this.activity, this.userScope);
        this.mCcContacts.init(this.activity, this.userScope);
        this.mBccContacts.init(this.activity, this.userScope);
        // The 45dp minimum height applies only at the LARGE4 zoom level with zoom switched on. It
        // covers To, Cc and Bcc, but not the separately-Bcc field.
        if (ZoomSwitch.isEnabled() && ZoomLevelManager.getZoomLevel() == ZoomLevel6.LARGE4) {
            this.mToContacts.setMinHeight((int) DimensionUtils.dp2px(45.0f));
            this.mCcContacts.setMinHeight((int) DimensionUtils.dp2px(45.0f));
            this.mBccContacts.setMinHeight((int) DimensionUtils.dp2px(45.0f));
        }
        this.mSeparatelyBccContacts.init(this.activity, this.userScope);
        this.pickerCallback = new PickerCallback();
        MailMonitorEvent subjectStartEvent = this.monitorEvent;
        if (subjectStartEvent != null) {
            subjectStartEvent.startStage("Cover", "createSubjectDelegate");
        }
        // The third argument is true when the action is a DraftMailAction or when arguments were
        // passed in.
        this.subjectView = SubjectDelegateFactory.create(this.userScope, this.container, this.composeAction instanceof DraftMailAction || arguments != null, this.activity, new SubjectHost() {

            @Override
            public int getImeHeight() {
                return ComposeMailView.this.imeHeight;
            }

            @Override
            public void setBottomLineVisibility(int visibility) {
                ComposeMailView.this.subjectBottomLine.setVisibility(visibility);
            }

            @Override
            public void requestEditorFocus() {
                ComposeMailView.this.focusWebView();
            }

            @Override
            public void scrollBy(int dy) {
                ComposeMailView.this.mComposeScrollView.smoothScrollBy(0, dy);
            }

            @Override
            public PriorityType getPriority() {
                return ComposeMailView.this.presenter.getPriority();
            }
        });
        MailMonitorEvent subjectEndEvent = this.monitorEvent;
        if (subjectEndEvent != null) {
            subjectEndEvent.endStage("Cover", "createSubjectDelegate");
        }
        this.mToolbarHeightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The editor is focused when it is not already focused, or whenever
                // currentPageIndex is 0, even if it already has focus. Nothing happens before
                // composeWebView exists.
                if (ComposeMailView.this.composeWebView != null && (!ComposeMailView.this.composeWebView.isFocused() || ComposeMailView.this.currentPageIndex == 0)) {
                    ComposeMailView.this.focusWebView();
                }
            }
        });
        this.mComposeScrollView.setOnTouchChangedListener(new ComposeScrollView.OnTouchChangedListener() {

            @Override
            public void onTouchInfo(JSONObject jsonObject) {
                if (ComposeMailView.this.userScope.getUserScopeDepend().isTouchReportEnabled()) {
                    ComposeMailView.this.presenter.reportTouchInfo(jsonObject);
                }
            }

            @Override
            public void onBlankAreaTouched() {
                if (ComposeMailView.this.composeWebView != null && (!ComposeMailView.this.composeWebView.isFocused() || ComposeMailView.this.currentPageIndex == 0)) {
                    ComposeMailView.this.focusWebView();
                }
            }
        });
        // View.OnScrollChangeListener needs API 23. Below that level, scrollDistance is neither
        // reset nor accumulated here.
        if (Build.VERSION.SDK_INT >= 23) {
            this.scrollDistance = 0L;
            this.mComposeScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Absolute deltas are added, so scrolling does not cancel out. A scroll of
                    // 300px down and then 300px up adds the converted value of 300 twice.
                    ComposeMailView.this.scrollDistance += (long) UIHelper.px2dp(Math.abs(scrollY - oldScrollY));
                }
            });
        }
        MailMonitorEvent recipientStartEvent = this.monitorEvent;
        if (recipientStartEvent != null) {
            recipientStartEvent.startStage("Recipients", "initRecipientView");
        }
        initRecipientViews();
        MailMonitorEvent recipientEndEvent = this.monitorEvent;
        if (recipientEndEvent != null) {
            recipientEndEvent.endStage("Recipients", "initRecipientView");
        }
        MailMonitorEvent coverStartEvent = this.monitorEvent;
        if (coverStartEvent != null) {
            coverStartEvent.startStage("Cover", "initRecipientView");
        }
        this.subjectView.initView();
        MailMonitorEvent coverEndEvent = this.monitorEvent;
        if (coverEndEvent != null) {
            coverEndEvent.endStage("Cover", "initRecipientView");
        }
        initWebView();
        MailMonitorEvent attachmentStartEvent = this.monitorEvent;
        if (attachmentStartEvent != null) {
            attachmentStartEvent.startStage("From", "AttachmentViewContainer");
        }
        this.backBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$10", "866");
                Log.i("ComposeMailView", "onBackButtonClick onClick");
                // Focus is cleared and the keyboard panel hidden before the presenter handles the
                // back press.
                ComposeMailView.this.container.clearFocus();
                ToolbarViewModel toolbarViewModel = ViewModelProviders.of(ComposeMailView.this.activity).get(ToolbarViewModel.class);
                if (toolbarViewModel != null) {
                    toolbarViewModel.onHideKeyboardPanel(ComposeMailView.this.activity);
                }
                ComposeMailView.this.presenter.onBackClick();
            }
        });
        // The top attachment layout needs both the feature flag and the user setting. Otherwise
        // attachments go in the bottom container.
        if (this.userScope.getFeatureGatingDepend().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_ATTACHMENT_LOCATION) && this.userScope.getSettingProvider().getSetting().isAttachmentOnTopEnabled()) {
            TopAttachmentManager topAttachmentManager = new TopAttachmentManager(this.userScope, this.activity, this.mAttachmentTopContainer, this, this.presenter.getAttachmentCallback());
            // 0 is View.VISIBLE. The divider line is shown only for the top layout, which also
            // binds the horizontal top scroller.
            this.mAttachmentTopContainerLine.setVisibility(0);
            topAttachmentManager.bindScrollView(this.mComposeScrollView);
            topAttachmentManager.bindTopScroller(this.mAttachmentTopScroller);
            this.attachmentManager = topAttachmentManager;
        } else {
            this.attachmentManager = new AttachmentManager(this.userScope, this.activity, this.mAttachmentBottomContainer, this, this.presenter.getAttachmentCallback());
            this.attachmentManager.bindScrollView(this.mComposeScrollView);
        }
        MailMonitorEvent attachmentEndEvent = this.monitorEvent;
        if (attachmentEndEvent != null) {
            attachmentEndEvent.endStage("From", "AttachmentViewContainer");
        }
        this.mCalendarEventInfoView.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ComposeMailView.this.presenter.openCalendarEvent(ComposeMailView.this.getContext());
            }
        });
        this.mCalendarEventInfoView.setDeleteClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog is built only after the event info arrives. A non-empty
                // location text adds the video-meeting warning.
                ComposeMailView.this.userScope.getComposeContext().getCalendarEventManager().loadEventInfo(new EventInfoCallback() {

                    @Override
                    public void onEventInfo(String displayRequiredAttendees, String locationText) {
                        boolean showMeetingUrlMessage = !TextUtils.isEmpty(locationText);
                        UDBaseDialogBuilder.ActionBuilder deleteBtn = new UDBaseDialogBuilder.ActionBuilder();
                        deleteBtn.actionResId(R.id.ud_dialog_btn_primary);
                        deleteBtn.text(R.string.Mail_Event_Delete);
                        deleteBtn.textColor(UIHelper.getColor(R.color.function_danger_fill_default));
                        deleteBtn.textSize(17);
                        deleteBtn.onClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Order on delete: clear the stored event info, hide the view (8
                                // is View.GONE), mark the event removed, then notify the
                                // presenter.
                                ComposeMailView.this.userScope.getComposeContext().getCalendarEventManager().setEventInfo("");
                                ComposeMailView.this.mCalendarEventInfoView.setVisibility(8);
                                ComposeMailView.this.userScope.getComposeContext().getCalendarEventManager().setEventRemoved(true);
                                ComposeMailView.this.presenter.onCalendarEventDeleted();
                                dialog.dismiss();
                                NewStatistics.trackCalendarEvent(NewStatistics.CalendarEventAction.DELETE);
                            }
                        });
                        // autoDismiss(false) means neither button closes the dialog by itself, so
                        // both handlers call dismiss().
                        UDBaseDialogBuilder deleteBtnBuilder = (UDDialogBuilder) ((UDDialogBuilder) new UDDialogBuilder(ComposeMailView.this.activity)
                                .title(R.string.Mail_Event_DeleteEventInvitationDialog)
                                .autoDismiss(false).cancelOnTouchOutside(false)
                                .actionButtonOrientation(UDBaseDialogBuilder.ActionBottomOrientation.HORIZONTAL)
                                .addActionButton(deleteBtn))
                                .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Mail_Event_GoBack,
                                        (dialog, which) -> dialog.dismiss());
                        if (showMeetingUrlMessage) {
                            deleteBtnBuilder.message(R.string.Mail_Event_VideoMeetingDelete);
                        }
                        deleteBtnBuilder.build().show();
                    }
                });
            }
        });
        MailMonitorEvent fromStartEvent = this.monitorEvent;
        if (fromStartEvent != null) {
            fromStartEvent.startStage("From", "observeFromAddress");
        }
        observeEmailAliases();
        MailMonitorEvent fromEndEvent = this.monitorEvent;
        if (fromEndEvent != null) {
            fromEndEvent.endStage("From", "observeFromAddress");
        }
        // The compose event listener is registered as the last step of setup.
        this.userScope.getReportDepend().addEventListener(this.eventListener);
    }

    /**
     * After the empty-Bcc alert in separate send, focus returns to the separately-Bcc field.
     */
    private void onEmptyToRecipientConfirm(DialogInterface dialog, int which) {
        requestFocusOnView(this.mSeparatelyBccContacts);
    }
}
