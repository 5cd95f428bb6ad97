package com.ss.android.lark.mail.impl.compose;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import com.bytedance.lark.pb.email.client.v1.PermissionCode;
import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.larksuite.component.ui.loading.LKUIStatus;
import com.larksuite.component.universe_design.notice.UDNotice;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.larksuite.framework.utils.CollectionUtils;
import com.larksuite.framework.utils.SizeUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.MailLimits;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.entity.EmailAliasList;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.image.ImagePlugin;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.monitor.event.MailTrackEvent;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.utils.recipient.SearchAddress;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.resources.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codelocation.ErrorReporter;
import composecore.ComposeListener;
import editorcontent.ContentListener;
import lifecycle.LifecycleListener;
import mvpbase.BaseView;
import popup.TimePickerHelper;
import sendcheck.SendChecker;
import session.SessionListener;
import tracing.ServiceLocator;
import viewevents.ViewListener;

public class ComposeMailView extends BaseView<ComposePresenter> implements ContentListener, ComposeListener, LifecycleListener, SessionListener, ViewListener {

    private static final String TAG = "ComposeMailView";
    private static final long INPUT_CHANGE_DURATION = 150L;
    VisibleWrapper visibleWrapper;
    ComposePresenter presenter;
    private ComposeWebView composeWebView;
    private AttachmentManager attachmentManager;
    private ImagePlugin imagePlugin;
    private SubjectView subjectView;
    private EditNameFragment editNameFragment;
    private final boolean isEditable;

    @Nullable
    private LKUIStatus loadingStatus;
    private boolean isDraftChanged;
    private boolean isDraftLoaded;
    private boolean enableAutoSave;
    private ValueAnimator animator;
    private int imeHeight;
    private PickerCallback pickerCallback;
    private TimePickerHelper pendingLoader;
    private boolean hasFocusedEditor;
    private long draftStartTime;
    private long draftSavedAt;
    private MailMonitorEvent monitorEvent;
    private boolean hasPendingChanges;
    private boolean canEditShare;
    private final String pageId;

    final BaseFragmentActivity activity;
    final UserScope2 userScope;
    @Nullable
    private ComposeCallback callback;

    @BindView(R.id.mToolbarHeightView) View mToolbarHeightView;
    @BindView(R.id.mFromLayout) LinearLayout mFromLayout;
    @BindView(R.id.mToContacts) RecipientSelectView mToContacts;
    @BindView(R.id.mCcContacts) RecipientSelectView mCcContacts;
    @BindView(R.id.mDraftNotice) UDNotice mDraftNotice;
    @BindView(R.id.loadingContainer) FrameLayout loadingContainer;
    @BindView(R.id.container) ViewGroup container;
    @BindView(R.id.mSeparatelyBccContacts) RecipientSelectView mSeparatelyBccContacts;
    @BindView(R.id.mBccContacts) RecipientSelectView mBccContacts;

    MailAddress currentAddress;
    private final Runnable focusRunnable;
    private final Runnable coverRunnable;
    private final EditNameFragment.NameEditListener editNameListener;

    private void updatePlaceholder(@NonNull RecipientSelectView selectView, boolean isHasChild) {
        // The placeholder is shown only when requested and not hidden in display settings; null
        // clears it.
        boolean finalIsHasChild = isHasChild && !userScope.getDisplaySettings().isPlaceholderHidden();
        selectView.setPlaceholder(finalIsHasChild ? activity.getText(R.string.Mail_Edit_SearchPlaceholder) : null);
    }

    /**
     * A failed storage check is logged and the send chain continues; it does not block sending.
     */
    private void onCheckStorageLimitFailed(SendChecker.DraftSource source, Throwable throwable) throws Exception {
        Throwable error = throwable;
        String errorMsg = "[unified storage] checkStorageLimitRequest failed. Error:" + error;

        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "2663");
        Log.e(TAG, errorMsg);
        source.next();
    }

    private void onSubjectBodyEmptyCancel(SendChecker.DraftSource source, DialogInterface dialog) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "2693");
        Log.i(TAG, "checkSubjectAndBodyEmpty cancel");
        // Cancelling the empty subject and body prompt ends the session with false, while the
        // confirm path below passes true.
        finishComposeSession(source, false);
    }

    private void setRecipientPickerVisible(@NonNull RecipientSelectView selectView, @NonNull View view, boolean show, int index) {
        // The placeholder is updated before the editable check, so it changes even when the layout
        // does not.
        updatePlaceholder(selectView, show);
        if (!isEditable) {
            return;
        }

        view.setVisibility(show ? View.VISIBLE : View.GONE);

        // The first row and a visible picker each reserve room for an icon on the end side
        int startPadding = index == 0 ? UIHelper.getDimens(R.dimen.mail_compose_padding_icon_size) : 0;
        startPadding += show ? UIHelper.getDimens(R.dimen.mail_compose_padding_icon_size) : 0;
        // When nothing is reserved, the end padding falls back to the vertical padding, matching
        // the start padding set below.
        startPadding = startPadding == 0 ?
                startPadding + UIHelper.getDimens(R.dimen.mail_compose_vertical_padding) : startPadding;

        // The third argument is the right padding; the left always gets the vertical padding.
        selectView.setPadding(UIHelper.getDimens(R.dimen.mail_compose_vertical_padding),
                selectView.getPaddingTop(),
                startPadding,
                selectView.getPaddingBottom());
    }

    private void checkCapacityLimit(SendChecker.DraftSource source) {
        checkStorageLimit(source);
    }

    /**
     * Continues the chain whichever button was pressed.
     */
    private static void proceedAfterDialog(SendChecker.DraftSource source, DialogInterface dialog, int which) {
        source.next();
    }

    final void reportMonitorEvent(String event) {
        final Class<MailTrackEvent> clazz = MailTrackEvent.class;
        ServiceLocator.get(clazz, activity)
                .track(event);
    }

    private void checkInvalidRecipients(MailDraft draft, SendChecker.DraftSource source) {
        validateRecipientsAndSend(draft, source);
    }

    private void onConfirmSendYes(SendChecker.DraftSource source, DialogInterface dialog, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
    }

    interface DraftCallback {
        void onDraftLoaded(MailDraft draft, SendChecker.DraftSource source);
    }

    private void refreshRecipients(boolean hasChanges,
                                   @NonNull List<MailAddress> toAddresses,
                                   @NonNull List<MailAddress> ccAddresses,
                                   @NonNull List<MailAddress> bccAddresses) {
        applyRecipientLists(hasChanges, toAddresses, ccAddresses, bccAddresses, mToContacts.getTextPaint());
    }

    private void checkAndSend(MailDraft draft, SendChecker.DraftSource source, DraftCallback callback, SendChecker.DraftCompletion completion, boolean confirm) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "2030");
        Log.i(TAG, "fetchEditorContent");

        final Class<MailTrackEvent> clazz = MailTrackEvent.class;
        ServiceLocator.get(clazz, activity).trackFetchContent();

        // The body fetch reports back through DraftContentFetchCallback later; the check chain
        // advances right after the request, without waiting for it.
        userScope.getEditorModule()
                .getEditor()
                .fetchBody(new DraftContentFetchCallback(this, draft, confirm, source, callback, completion),
                        ComposeWebView.FetchBodyType.Send);

        source.next();
    }

    private List<MailAddress> collectRecipients() {
        // In pending-changes mode only the separately-bcc list counts. Otherwise the result is To,
        // then Cc, then Bcc, in that order.
        if (hasPendingChanges) {
            return getRecipients(mSeparatelyBccContacts, mSeparatelyBccContacts, -1);
        }

        List<MailAddress> recipients = new ArrayList<>();
        recipients.addAll(getRecipients(mToContacts, mToContacts, 1));
        recipients.addAll(getRecipients(mCcContacts, mCcContacts, -1));
        recipients.addAll(getRecipients(mBccContacts, mBccContacts, -1));
        return recipients;
    }

    private void checkRestrictOutbound2(MailDraft draft, SendChecker.DraftSource source) {
        checkRestrictOutbound(draft, source);
    }

    private MailAddress getCurrentAddress2() {
        return currentAddress;
    }

    private void checkAttachmentUploadFailure(SendChecker.DraftSource source) {
        Map<String, Integer> mediaFailureMap = presenter.getUploadFailureCounts();
        Integer imageCount = mediaFailureMap.get("images");
        Integer attachmentCount = mediaFailureMap.get("attachments");

        String failureType = "";
        // Images are checked first, so failureType is "images" whenever any image failed, even if
        // attachments failed too.
        if (imageCount != null && imageCount > 0) {
            failureType = "images";
        } else if (attachmentCount != null && attachmentCount > 0) {
            failureType = "attachments";
        }

        if (!TextUtils.isEmpty(failureType)) {
            int resId;
            String content;
            // Null counts are treated as zero. Example: 0 images and 3 attachments give the
            // attachments title with the plural for 3; 2 images and 3 attachments give the
            // combined title with both numbers.
            if (imageCount == null || imageCount == 0) {
                resId = R.string.Mail_Compose_SendAttachmentUploadFailedTitleAttachments;
                content = UIHelper.getQuantityString(R.plurals.Mail_Edit_FailedToUploadPicturesAttachmentsMobileAtt, attachmentCount == null ? 0 : attachmentCount);
            } else if (attachmentCount == null || attachmentCount == 0) {
                resId = R.string.Mail_Compose_SendAttachmentUploadFailedTitlePicture;
                content = UIHelper.getQuantityString(R.plurals.Mail_Edit_FailedToUploadPicturesAttachmentsMobilePic, imageCount);
            } else {
                resId = R.string.Mail_Compose_SendAttachmentUploadFailedTitleBoth;
                content = MailStringUtils.formatTwoArgs(R.string.Mail_Edit_FailedToUploadPicturesAttachmentsMobile,
                        "num",
                        imageCount,
                        "number",
                        attachmentCount);
            }
            String item = MailStringUtils.getString(resId);
            String message = MailStringUtils.formatOneArg(R.string.Mail_Compose_SendAttachmentUploadFailedMobile,
                    "item",
                    item);

            // failureType is reassigned above, so the lambda needs this copy.
            String type = failureType;
            int itemRes = resId;
            getComposeDialog().showUploadFailedDialog(activity, message, content,
                    (dialog, which) -> onUploadRetryClick(type, dialog, which),
                    (dialog, which) -> onUploadFailedClick(itemRes, dialog, which));
            hideInputMethod();

            finishComposeSession(source, true);
        }

        source.next();
    }

    private void selectFirstGroupItem(int position) {
        selectItem(1, position);
    }

    public void onToolbarBoardHeightChanged(int heightPx) {
        String message = "onToolbarBoardHeightChanged: " + heightPx;
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3338");
        Log.i(TAG, message);

        // Height changes within 150 ms of draftStartTime are ignored.
        if (System.currentTimeMillis() - draftStartTime < INPUT_CHANGE_DURATION) {
            ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3341");
            Log.w(TAG, "onToolbarBoardHeightChanged, but mention changed ");
            return;
        }

        // While the draft has changed, the reported height is applied as given, including zero.
        // Otherwise a height of zero or less collapses the spacer and restores the default bottom
        // padding.
        if (heightPx > 0 || isDraftChanged) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbarHeightView.getLayoutParams();
            params.height = heightPx;
            mToolbarHeightView.setLayoutParams(params);
            composeWebView.setBottomPadding(heightPx);
        } else if (heightPx <= 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbarHeightView.getLayoutParams();
            params.height = 0;
            mToolbarHeightView.setLayoutParams(params);
            composeWebView.resetBottomPadding();
        }

        // The page index is updated on every height change that is not ignored.
        setCurrentPageIndex(heightPx);
    }

    public void onMentionFinished(long lastStartTime) {
        // NONE falls to the default branch, which grants full permission.
        updateSharePermission(PermissionCode.NONE);
        enableAutoSave = false;
        isDraftLoaded = true;
        removePendingRunnable();
        // Removed first so the 3000 ms delay restarts and only one focus run is queued.
        HandlerUtils.removeCallbacks(focusRunnable);
        HandlerUtils.postDelayed(focusRunnable, 3000);
    }

    public void toggleLoadingView(boolean isInitStep) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1728");
        Log.i(TAG, "toggleLoadingView");
        // The loading status is created lazily, so hiding does nothing if loading was never shown.
        if (isInitStep) {
            ensureLoadingStatus();
            loadingContainer.setVisibility(View.VISIBLE);
            loadingStatus.showLoading();
            updateTitleBarButtons(null);
            hideKeyboard();
        } else if (loadingStatus != null) {
            loadingContainer.setVisibility(View.GONE);
            loadingStatus.hideLoading();
        }
    }

    @Override
    public long getSelectedImageSize() {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3608");
        Log.i(TAG, "VideoDelegate getSelectedImageSize");
        return presenter.getSelectedImageSize();
    }

    @Override
    public void onRenderProcessGone(WebView view) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3966");
        Log.i("onRenderProcessGone 22");
        onRenderProcessGone2();
    }

    public void updateAddressNames(@NonNull List<MailAddress> addresses) {
        // Each name is stored under both the address and the user id when present. A later address
        // with the same key overwrites the earlier name.
        Map<String, String> addressNames = new HashMap<>();

        for (MailAddress address : addresses) {
            String name = userScope.getContactModule().getNameProvider().getDisplayName(address);

            if (!TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(address.getAddress())) {
                    addressNames.put(address.getAddress(), name);
                }
                if (!TextUtils.isEmpty(address.getUserId())) {
                    addressNames.put(address.getUserId(), name);
                }
            }
        }

        // Labels are left untouched when no address resolved to a non-empty name.
        if (!CollectionUtils.isEmpty(addressNames)) {
            setRecipientLabels(addressNames);
        }
    }

    public void updateDraftNotice(MailDraft draft) {
        int sendMaxCount = MailLimits.getMaxAttachmentCount();
        int attachMessageSize = draft.getAttachmentCount();
        long sendSmtpLimit = MailLimits.getMaxMessageSize();
        long realMessageSize = draft.getMessageSize();

        // The count limit is checked before the size limit, so only one banner shows. Example: 60
        // items against a limit of 50 shows the count banner even if the size is also over.
        if (attachMessageSize > sendMaxCount) {//图片和附件数量超过上限
            mDraftNotice.setVisibility(View.VISIBLE);
            // In every branch the send button depends only on whether there are recipients; the
            // banner never disables it.
            setSendButtonEnabled(hasRecipients());
            Map<String, String> args = new HashMap<>();
            args.put("num1", String.valueOf(attachMessageSize));
            args.put("num2", String.valueOf(sendMaxCount));
            String notice = MailStringUtils.formatArgs(R.string.Mail_shared_SendingEmailRestrictions_ReduceNumberOfImagesAndAttachmentsToSaveAndSend_Banner, args);
            mDraftNotice.setText(notice);
        } else if (realMessageSize > sendSmtpLimit) { //总大小超过客户端发送上限
            mDraftNotice.setVisibility(View.VISIBLE);
            setSendButtonEnabled(hasRecipients());
            Map<String, String> args = new HashMap<>();
            args.put("messageSize", SizeUtils.formatSize(realMessageSize));
            args.put("sizeLimit", SizeUtils.formatSize(sendSmtpLimit));
            String notice = MailStringUtils.formatArgs(R.string.Mail_shared_SendingEmailRestrictions_ReduceSizeToSizeLimitToSaveAndSaveEmail_Banner,
                    args);
            mDraftNotice.setText(notice);
        } else {
            mDraftNotice.setVisibility(View.GONE);
            setSendButtonEnabled(hasRecipients());
        }
    }

    @Override
    public void onResumeView() {
        presenter.onViewResumed();
    }

    @Override
    public void onRecipientsUpdate() {
        UICallbackExecutor.execute(this::syncRecipientsIfNotEmpty);
    }

    void releaseDialog() {
        if (pendingLoader != null) {
            pendingLoader.dismiss();
            pendingLoader.release(true);
            // Cleared after release so a second call does nothing.
            pendingLoader = null;
        }
    }

    public void showCloseConfirm() {
        getComposeDialog().showCloseDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.close();
            }
        });
    }

    @Override
    public void setHtmlContent(String content) {
        if (composeWebView != null) {
            composeWebView.loadHtml(content);
        }
    }

    // 根据别名列表更新发件地址
    public void applyEmailAlias(@NonNull EmailAliasList emailAliases) {
        // A null alias list leaves the sender unchanged.
        if (emailAliases.getAliases() == null) {
            return;
        }
        boolean success = false;
        // 找到当前选中的 alias，并更新页面
        if (currentAddress != null) {
            for (MailAddress item : emailAliases.getAliases()) {
                // Addresses are compared as plain strings. With no current address or no match,
                // the default address is used.
                if (item != null && TextUtils.equals(item.getAddress(), currentAddress.getAddress())) {
                    updateFromAddress(item, emailAliases, userScope.getAccountConfig().isMultiAliasEnabled(), false);
                    success = true;
                    break;
                }
            }
        }
        if (!success) {
            updateFromAddress(emailAliases.getDefaultAddress(), emailAliases, userScope.getAccountConfig().isMultiAliasEnabled(), false);
        }
    }

    public void reloadWebView() {
        // The old web view is released before a new one is created, and only then is the draft
        // loaded into it.
        releaseWebView();
        initWebView();
        presenter.reloadDraft();
    }

    @Override
    public void onPriorityTypeChanged(String label, PriorityType type) {
        String message = "onPriorityTypeChanged taskId=" + label + ", priority=" + type.getValue();
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "4193");
        Log.i(TAG, message);

        // Only events labelled with this view's TAG are handled; the update runs on the UI thread.
        if (TextUtils.equals(TAG, label)) {
            UICallbackExecutor.execute(() -> onPriorityChanged(type));
        }
    }

    public void showSendingDialog() {
        getComposeDialog().showSendingProgress(activity);
    }

    public void removeMentionedRecipient(final SearchAddress address) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3510");
        Log.i(TAG, "removeMentionedRecipient");
        List<MailAddress> adds = collectRecipients();
        if (CollectionUtils.isNotEmpty(adds)) {
            for (MailAddress item : adds) {
                if (item instanceof SearchAddress) {
                    SearchAddress sa = (SearchAddress) item;
                    // Only the first mentioned recipient with a matching address is removed, and
                    // always from the primary recipient view, whichever list it was collected
                    // from.
                    if (sa.isMentioned() && TextUtils.equals(item.getAddress(), address.getAddress())) {
                        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3515");
                        Log.i(TAG, "removeMentionedRecipient do remove");
                        RecipientSelectView primaryRecipientView = getPrimaryRecipientView();
                        primaryRecipientView.removeAddress(item);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 等 container 有宽度后再展示收件人
     */
    public void updateRecipientsAndPermission(final boolean toggleDefaultAddress,
                                              final boolean toggleCcAndBcc,
                                              @NonNull final List<MailAddress> toRecipients,
                                              @NonNull final List<MailAddress> ccRecipients,
                                              @NonNull final List<MailAddress> bccRecipients,
                                              @NonNull final TextPaint textPaint) {
        if (monitorEvent != null) {
            monitorEvent.startStep("Recipients", "updateAllContract");
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                toggleCcAndBcc(toggleCcAndBcc);
                // Set before the lists are applied, so collectRecipients already reads only the
                // separately-bcc list when this flag is true.
                hasPendingChanges = toggleDefaultAddress;
                applyRecipientLists(toggleDefaultAddress, toRecipients, ccRecipients, bccRecipients, textPaint);
                if (monitorEvent != null) {
                    monitorEvent.endStep("Recipients", "updateAllContract");
                }
            }
        };
        // Waits one animation frame for layout. If the container still has no width, the work is
        // posted once more to the handler and then runs without checking the width again.
        ViewCompat.postOnAnimation(container, new Runnable() {
            @Override
            public void run() {
                if (container.getWidth() > 0) {
                    runnable.run();
                } else {
                    HandlerUtils.post(runnable);
                }
            }
        });
    }


    public void renderNormalDraft(final ComposeWebView.DraftRender draftRender) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1418");
        Log.i(TAG, "renderNormalDraft");
        if (!TextUtils.isEmpty(draftRender.traceId)) {
            final Class<MailMonitorEvent> MailMonitorEventClass = MailMonitorEvent.class;
            ServiceLocator.getByKey(MailMonitorEventClass,
                    draftRender.traceId).mark("pre_render_end");
        }
        // Zero marks "not yet set", so only the first render records the time.
        if (draftSavedAt == 0) {
            draftSavedAt = System.currentTimeMillis();
        }
        if (userScope.getFeatureConfig().isRenderTimeoutEnabled()) {
            // Each render restarts the 3000 ms timeout instead of queueing another one.
            HandlerUtils.removeCallbacks(coverRunnable);
            HandlerUtils.postDelayed(coverRunnable, 3000);
        }

        userScope.getEditorModule().getEditor().renderDraft(activity, draftRender);
    }

    /**
     * 通用确认框
     */
    public void showConfirmDialog(DialogInterface.OnClickListener listener, String tips) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1795");
        Log.i(TAG, "showImageUploadingOrFailDialog");
        getComposeDialog().showConfirm(activity, listener, R.string.Mail_Common_Confirm, tips);
    }

    /**
     * 根据权限修改UI
     */
    public void updateSharePermission(PermissionCode permission) {
        String msg = "updateSharePermission: " + permission;
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1548");
        Log.i(TAG, msg);

        ComposeAction[] actions = null;
        boolean viewPermission;
        boolean subjectPermission;
        boolean bodyPermission;
        switch (permission) {
            // VIEW grants nothing, EDIT allows recipients view and subject, OWNER adds the Send
            // and More buttons, and any other code, NONE included, also allows editing recipients.
            case VIEW:
                canEditShare = false;
                viewPermission = false;
                subjectPermission = false;
                bodyPermission = false;
                break;
            case EDIT:
                canEditShare = false;
                viewPermission = true;
                subjectPermission = true;
                bodyPermission = false;
                break;
            case OWNER:
                canEditShare = true;
                // actions stays null for VIEW and EDIT.
                actions = new ComposeAction[]{ComposeAction.Send, ComposeAction.More};
                viewPermission = true;
                subjectPermission = true;
                bodyPermission = false;
                break;
            default:
                canEditShare = true;
                actions = new ComposeAction[]{ComposeAction.Send, ComposeAction.More};
                viewPermission = true;
                subjectPermission = true;
                bodyPermission = true;
                break;
        }

        updateTitleBarButtons(actions);

        // Without sender-name support the from row is only ever hidden here, never shown, since it
        // changes only while it is visible.
        if (isSendNameSupported()) {
            mFromLayout.setVisibility(View.VISIBLE);
        } else if (mFromLayout.getVisibility() == View.VISIBLE) {
            mFromLayout.setVisibility(canEditShare ? View.VISIBLE : View.GONE);
        }
        mToContacts.setViewPermission(viewPermission);
        mCcContacts.setViewPermission(viewPermission);
        mBccContacts.setViewPermission(viewPermission);
        mSeparatelyBccContacts.setViewPermission(viewPermission);
        visibleWrapper.setViewPermission(viewPermission);
        // Cc and Bcc rows are shown again only when the draft has To or Cc recipients.
        if (viewPermission) {
            //再度根据草稿内的收件人数来展示cc bcc
            MailDraft mailDraft = buildDraft();
            List<MailAddress> toAddress = mailDraft.getToAddresses();
            List<MailAddress> ccAddress = mailDraft.getCcAddresses();
            if (CollectionUtils.isNotEmpty(toAddress) || CollectionUtils.isNotEmpty(ccAddress)) {
                visibleWrapper.setVisible(true);
            } else {
                visibleWrapper.setVisible(false);
            }
        }
        // Recipient lists follow bodyPermission, which only the default branch grants.
        mToContacts.setEditPermission(bodyPermission);
        mCcContacts.setEditPermission(bodyPermission);
        mBccContacts.setEditPermission(bodyPermission);
        mSeparatelyBccContacts.setEditPermission(bodyPermission);
        subjectView.setEnabled(subjectPermission);
        composeWebView.updatePermission(activity, permission);
        if (imagePlugin != null) {
            imagePlugin.updatePermissionCode(permission);
        }
    }

    @Override
    public void showMessage(String error) {
        subjectView.setSubjectText(error);
    }

    enum ComposeAction {
        Send,
        More
    }
}
