package com.ss.android.lark.mail.impl.compose;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import callback.ResultCallback;

import com.bytedance.lark.pb.email.client.v1.MailCanSendExternalResponse;
import com.larksuite.component.ui.toast.LKUIToast;
import com.larksuite.component.universe_design.notice.UDNotice;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.priority.PrioritySettingActivity;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.home.HomeRouter;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.monitor.MailMonitor;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.event.SendMailEvent;
import com.ss.android.lark.mail.impl.utils.AttachmentNameUtils;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.utils.tokenautocomplete.TokenCompleteTextView;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.mail.impl.view.dialog.action.item.DiscardDraftActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.PriorityActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.ReadReceiptActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.SaveDraftActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.ScheduleSendActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.SeparatelySendActionItem;
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.pb.mails.CheckStorageLimitResponse;
import com.ss.android.lark.resources.R;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import content.ContentListener;
import lifecycle.LifecycleListener;
import loading.TimePickerHelper;
import locator.ServiceLocator;
import mailsend.MailSendInterface;
import mvp.BaseView;
import sendcheck.SendChecker.DraftSource;
import sendcheck.SendChecker.SendCallback;
import sendcheck.SendResult;
import sendcheck.SuccessResult;
import session.SessionListener;
import signature.SignatureViewModel;
import viewevent.ViewListener;

public class ComposeMailView extends BaseView<ComposePresenter> implements MailSendInterface,
        ContentListener, LifecycleListener, SessionListener, ViewListener {

    private final static String TAG = "ComposeMailView";

    private final static String UPLOAD_TARGET_IMAGES = "images";
    private final static String UPLOAD_TARGET_ATTACHMENTS = "attachments";

    private static final String CHANGE_FROM_ACTION = "change_from"; // 切换发件人

    @BindView(R.id.force_focus_layout) ViewGroup container;
    @BindView(R.id.tv_compose_from) TextView mFromContacts;
    @BindView(R.id.compose_root_draft_notice) UDNotice mDraftNotice;

    public static final String FROM_COMPOSE = "ComposeMailView";
    final BaseFragmentActivity activity;
    final UserScope2 userScope;

    /**
     * View
     **/
    com.ss.android.lark.mail.impl.view.titlebar.TitleBar2 titleBar;
    private ComposeWebView composeWebView;
    private AttachmentManager attachmentManager;

    private com.ss.android.lark.mail.impl.compose.subject.SubjectView subjectView;

    @BindView(R.id.compose_root_to_listview) RecipientSelectView mToContacts;
    @BindView(R.id.compose_root_cc_listview) RecipientSelectView mCcContacts;
    @BindView(R.id.compose_root_bcc_listview) RecipientSelectView mBccContacts;
    @BindView(R.id.compose_root_separately_bcc_listview) RecipientSelectView mSeparatelyBccContacts;

    @BindView(R.id.view_subject_top_split) View mSubjectTopSplit;
    private ValueAnimator animator;

    VisibleWrapper visibleWrapper;

    /**
     * Logic
     **/

    private ComposeFragmentHost activityHost;
    ComposePresenter presenter;
    private MailPickerFragment pickerFragment;
    private PickerCallback pickerCallback;
    private com.ss.android.lark.mail.impl.utils.HostActivityHolder hostActivityHolder;
    private long draftStartTime;

    private boolean draftLoaded;
    private boolean hasPendingChanges;
    private boolean isDraftLoaded;
    // 是否处于分别发送状态
    private boolean separatelySendEnabled;

    MailAddress currentAddress;

    private int currentPageIndex;
    private final SparseIntArray cachedHeights;

    private boolean alwaysNotifyContentChange;
    private boolean isContentChanged;
    private String cachedText;

    private final String logTag;

    private final Runnable pendingRunnable;

    private TimePickerHelper pendingLoader;

    private com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent monitorEvent;

    // 远端上面限制，false，限制外发, true, 允许外发
    private final Map<String, Boolean> addressLimitCache;

    private boolean hasPendingUpload;

    private void showActionDialog(View parent) {
        final String subject = subjectView.getSubject();
        String from = "";
        if (currentAddress != null) {
            from = currentAddress.getDisplayName();
        }
        // The "From:" prefix is added only when a display name exists. Otherwise the header's
        // second line stays empty.
        if (!TextUtils.isEmpty(from)) {
            from = MailStringUtils.getString(R.string.Mail_Normal_FromColon) + from;
        }
        // An empty subject falls back to the placeholder title.
        final String title = TextUtils.isEmpty(subject) ?
                MailStringUtils.getString(R.string.Mail_ThreadList_TitleEmpty) : subject;
        ActionDialog.Info i = new ActionDialog.Info(R.drawable.ud_icon_mail_filled, title, from);
        ArrayList<ActionDialog.ActionItem> items = new ArrayList<>();
        // 邮件优先级
        PriorityActionItem priorityActionItem = new PriorityActionItem();
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_PRIORITY)) {
            priorityActionItem.arrowText = MailStringUtils.getPriorityText(presenter.getPriority());
            priorityActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.CIRCLE);
            addSafely(items, priorityActionItem);
        }
        // 已读回执
        ReadReceiptActionItem readReceiptActionItem = new ReadReceiptActionItem();
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_READ_RECEIPT)) {
            readReceiptActionItem.switchOn = presenter.isReadReceipt();
            readReceiptActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.CIRCLE);
            addSafely(items, readReceiptActionItem);
        }
        // 优先级和已读回执同时存在
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_PRIORITY)
                && Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_READ_RECEIPT)) {
            priorityActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);
            readReceiptActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.BOTTOM_CIRCLE);
        }
        // needTopRadius records whether a lower-group item has already taken the rounded top. The
        // first of separate send, schedule and save gets TOP_CIRCLE and any later one gets SQUARE.
        // For example, without separate-send permission and with external sending limited, save is
        // first and gets TOP_CIRCLE.
        boolean needTopRadius = false;
        if (hasSendAddressPermission()) {
            // 该功能上方需要是圆角
            SeparatelySendActionItem separatelSendActionItem = new SeparatelySendActionItem(separatelySendEnabled
                    ? UIHelper.getString(R.string.Mail_Compose_CancelSp)
                    : UIHelper.getString(R.string.Mail_Compose_SendSeparately));
            separatelSendActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);
            addSafely(items, separatelSendActionItem);
            needTopRadius = true;
        }
        if (!userScope.getMailSettings().isExternalLimited()) {
            final ScheduleSendActionItem actionItem = new ScheduleSendActionItem();
            if (!needTopRadius) {
                actionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);
            } else {
                actionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.SQUARE);
            }
            // 没有收件人或不允许定时发送时置灰
            if (!hasRecipients() || presenter.isScheduleDisabled()) {
                actionItem.setEnable(false);
            }
            addSafely(items, actionItem);
            needTopRadius = true;
        }
        final SaveDraftActionItem actionItem = new SaveDraftActionItem();
        if (!needTopRadius) {
            actionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);

        } else {
            actionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.SQUARE);
        }
        addSafely(items, actionItem);

        final DiscardDraftActionItem actionItem1 = new DiscardDraftActionItem();
        // Discard is always the last item, so it always closes the block with the bottom corners.
        actionItem1.setDisplayType(ActionDialog.ActionItem.DisplayType.BOTTOM_CIRCLE);
        addSafely(items, actionItem1);

        ActionItemListener listener = new ActionItemListener() {
            @Override
            public void onScheduleSendClick(View parent, ActionDialog.ActionItem item) {
                sendMailDirectly();
            }

            @Override
            public void onDiscardDraftClick(View parent, ActionDialog.ActionItem item) {
                checkDraftBeforeExit();
            }

            @Override
            public void onSaveDraftClick(View parent, ActionDialog.ActionItem item) {
                showUploadingAlert();
            }

            @Override
            public void onReadReceiptDraftClick(View parent, ActionDialog.ActionItem item) {
                Log.i(TAG, "onReadReceiptDraftClick");
                if (item instanceof ReadReceiptActionItem) {
                    ReadReceiptActionItem readReceiptActionItem = (ReadReceiptActionItem) item;
                    final boolean switchOn = readReceiptActionItem.switchOn;
                    NewStatistics.setReadReceipt(switchOn);
                    presenter.setReadReceipt(switchOn);
                }
            }

            @Override
            public void onPriorityDraftClick(View parent, ActionDialog.ActionItem item) {
                Log.i(TAG, "onPriorityDraftClick");
                PrioritySettingActivity.launch(activity, FROM_COMPOSE, presenter.getPriority());
            }

            @Override
            public void onSeparatelySendClick(View parent, ActionDialog.ActionItem item) {
                toggleSeparateBcc();
            }
        };
        // The dialog is sized to the current container, so the container must already be laid out
        // when this runs.
        ActionDialog dialog = new ActionDialog.Builder(getContext(), AttachmentNameUtils.getDialogSource(activity, userScope))
                .setInfo(i).setItems(items).setListener(listener)
                .setWidth(container.getWidth())
                .setHeight(container.getHeight())
                .build();
        dialog.show(parent);
    }

    /**
     * 判断组件是否被展示，true - 被展示
     *
     * @param view 要判断的view
     * @return 是否被展示
     */
    private boolean isViewShown(View view) {
        // A null view counts as not shown. A visible but disabled view also counts as not shown.
        return view != null && view.getVisibility() == View.VISIBLE && view.isEnabled();
    }

    private void showSendingToast(String message) {
        // Only the first call creates and registers a loader. Later calls are ignored while it
        // exists, even with a different message.
        if (pendingLoader == null) {
            pendingLoader = new TimePickerHelper(message, userScope);
            userScope.getListenerRegistry().add(pendingLoader);
        }
    }

    private void requestCanSendExternal(final MailAddress a) {
        if (!userScope.getMailSettings().isExternalLimited()) {
            userScope.getMailApi().queryCanSendExternal(new ResultCallback<MailCanSendExternalResponse>() {
                @Override
                public void onError(ErrorResult errorResult) {
                    Log.w(TAG, "requestLimitOutgoing error:", errorResult);
                    // A failed query leaves the address allowed to send externally rather than
                    // restricted.
                    addressLimitCache.put(a.getAddress(), true);
                }

                @Override
                public void onSuccess(MailCanSendExternalResponse data) {
                    Log.w(TAG, "requestLimitOutgoing success");
                    if (data != null) {
                        addressLimitCache.put(a.getAddress(), data.canSendExternal);
                    } else {
                        // A null response is treated the same as an error: the address stays
                        // allowed.
                        addressLimitCache.put(a.getAddress(), true);
                    }
                }
            }, a);

            userScope.getRequestQueue().flush();
        } else {
            addressLimitCache.put(a.getAddress(), true);
        }
    }

    /**
     * 收件人输入框是否为空
     * true - 输入框可见，且内容为空
     */
    private boolean isRecipientInputEmpty(Pair<Group, View> pair) {
        // A null group means only the input view's own state decides. A token field is judged by
        // isInputEmpty, and any other view by its text.
        if ((pair.first == null || isViewShown(pair.first))
                && isViewShown(pair.second)) {
            if ((pair.second instanceof TokenCompleteTextView
                    && ((TokenCompleteTextView) pair.second).isInputEmpty())
                    || TextUtils.isEmpty(((TextView) pair.second).getText())) {
                return true;
            }
        }
        return false;
    }

    private void focusRecipientInput() {
        if (pickerFragment != null) {
            int pageIndex = pickerFragment.getCurrentPageIndex();
            // Pages 2, 3 and 4 map to Cc, Bcc and separate Bcc. Any other index, including 0 and
            // 1, focuses To. Nothing happens when no picker exists.
            switch (pageIndex) {
                case 2:
                    mCcContacts.requestFocus();
                    break;
                case 3:
                    mBccContacts.requestFocus();
                    break;
                case 4:
                    mSeparatelyBccContacts.requestFocus();
                    break;
                default:
                    mToContacts.requestFocus();
            }
        }
    }

    private void checkCanSendExternal(MailAddress a) {
        requestCanSendExternal(a);
    }

    private void focusToRecipients(DialogInterface dialog, int which) {
        requestFocusOnView(mToContacts);
    }

    /**
     * 更新当前页Index
     *
     * @param pageIndex 当前页index
     */
    private void setCurrentPageIndex(int pageIndex) {
        // The page change is forwarded only when the index really changes to a page above 0. For
        // example, 0→2 notifies, 2→2 does not, and 2→0 does not but hides the subject cursor.
        if (composeWebView != null
                && currentPageIndex != pageIndex
                && pageIndex > 0) {
            composeWebView.onPageChanged();
        }
        currentPageIndex = pageIndex;
        if (pageIndex == 0) {
            subjectView.hideCursor();
        }
    }

    /**
     * 检查封面状态
     */
    private void checkCoverUploading(final DraftSource source) {
        if (!subjectView.hasCover()) {
            showCoverLoading(true);
            hideInputMethod();
            finishComposeSession(source, true);
        }
        source.complete();
    }

    /**
     * 点击"重试"按钮，重新上传失败的图片或附件
     *
     * @param type images or attachments
     */
    private void onUploadRetryClick(String type, DialogInterface dialog, int which) {
        // Any type other than images, including unknown ones, retries attachments.
        switch (type) {
            case UPLOAD_TARGET_IMAGES:
                composeWebView.retryImageUpload();
                break;
            case UPLOAD_TARGET_ATTACHMENTS:
            default:
                attachmentManager.retryAttachmentUpload();
                break;
        }
    }

    /**
     * 存储限额检查成功
     */
    private void onStorageLimitChecked(final Runnable runnable, CheckStorageLimitResponse response) throws Exception {
        // When over the limit, the runnable is not run, so the guarded action stops at the dialog.
        if (response.misOverLimit) {
            HomeRouter.showLimitDialog(response.moverLimitType, hostActivityHolder.getHostActivity());
        } else {
            runnable.run();
        }
    }

    /**
     * release webview
     */
    private void releaseWebView() {
        // The editor wrapper is destroyed before its WebView, then the session is released.
        // Nulling the field makes repeated calls no-ops, and the animator is cancelled only on
        // that first pass.
        if (composeWebView != null) {
            composeWebView.destroy();
            composeWebView.getWebView().destroy();
            userScope.getSessionManager().release();
            composeWebView = null;
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    /**
     * 存储限额检查失败
     */
    private void onStorageCheckFailed(final Runnable runnable, final Throwable error) throws Exception {
        // A failed storage check does not block: the runnable still runs.
        String message = "[unified storage] checkStorageLimitRequest failed. Error:" + error;
        Log.e(TAG, message);
        runnable.run();
    }

    /**
     * 检查是否有正在上传的内容
     */
    private void checkUploading(final DraftSource source) {
        String desc = MailStringUtils.getFormattedString(R.string.Mail_Cover_MobileUploadingNowDesc_Varibles, presenter.getUploadingDesc());
        if (!TextUtils.isEmpty(desc)) {
            showWaitForUploadHint(true, desc);
            hideInputMethod();
            finishComposeSession(source, true);
        }
        source.complete();
    }

    private void onUploadFailedClick(int contentResId, DialogInterface dialog, int which) {
        // The "Both" title removes failed images and failed attachments.
        if (contentResId == R.string.Mail_Compose_SendAttachmentUploadFailedTitlePicture ||
                contentResId == R.string.Mail_Compose_SendAttachmentUploadFailedTitleBoth) {
            presenter.removeFailedImages();
        }
        if (contentResId == R.string.Mail_Compose_SendAttachmentUploadFailedTitleAttachments ||
                contentResId == R.string.Mail_Compose_SendAttachmentUploadFailedTitleBoth) {
            attachmentManager.removeFailedAttachments();
        }

    }

    /**
     * 判断收件人是否存在，且草稿提示未展示
     *
     * @return true - 存在；false - 不存在
     */
    private boolean hasRecipients() {
        // True only when at least one of the four lists holds a recipient and the draft notice is
        // hidden. For example, one To recipient with the notice showing gives false.
        return !((mToContacts.getObjects().size() <= 0) && (mCcContacts.getObjects().size() <= 0) &&
                (mBccContacts.getObjects().size() <= 0) && (mSeparatelyBccContacts.getObjects().size() <= 0))
                && mDraftNotice.getVisibility() != View.VISIBLE;
    }

    /**
     * 添加收件人视图支持拖动效果
     */
    private void enableContactDragAndDrop() {
        mToContacts.setSupportDragAndDrop(true);
        mCcContacts.setSupportDragAndDrop(true);
        mBccContacts.setSupportDragAndDrop(true);
        subjectView.notifyLayoutChanged();
    }

    /**
     * 根据参数 expandAll 决定是否展开Cc和Bcc
     */
    private void toggleCcAndBcc(boolean expandAll) {
        String logMsg = "mShowCcBcc onClick expandAll:" + expandAll;
        Log.i(TAG, logMsg);
        // Cc and Bcc go into the "more" area when collapsed. hasPendingUpload mirrors the expanded
        // state.
        mCcContacts.setInMore(!expandAll);
        mBccContacts.setInMore(!expandAll);
        visibleWrapper.setExpanded(expandAll);
        enableContactDragAndDrop();
        hasPendingUpload = expandAll;
        // The split line is shown on expand but is not hidden again on collapse.
        if (expandAll) {
            mSubjectTopSplit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存并发送草稿
     */
    private void callbackToSend(final MailDraft draft, final DraftSource source) {
        Log.i(TAG, "callbackToSend");
        container.clearFocus();
        hideKeyboard();
        // The auto-transfer toast is shown in addition to the sending toast, not instead of it.
        if (draft.isAutoTransfer()) {
            LKUIToast.showInCenter(activity, R.string.Mail_Edit_AttachmentTransferAutomatically);
        }
        // A positive schedule time selects the scheduling toast. This matches the isDirectSend
        // rule in sendDraft, where 0 or less means an immediate send.
        if (draft.getScheduleTime() > 0) {
            showSendingToast(UIHelper.getString(R.string.Mail_SendLater_Scheduling));
        } else {
            showSendingToast(UIHelper.getString(R.string.Mail_Toast_Sending));
        }
        // The draft is handed off before the source completes, so the chain moves on only after
        // saving has started.
        presenter.saveAndSend(draft);
        source.complete();
    }

    /**
     * 条件满足时移除 pendingRunnable
     */
    private void removePendingRunnable() {
        // The pending runnable is removed only when both load flags are set. If either is false,
        // it stays queued.
        if (isDraftLoaded && draftLoaded) {
            HandlerUtils.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * The draft is discarded first, then the source completes so the chain can continue.
     */
    private static void discardDraftAndSend(MailDraft draft, DraftSource s, DialogInterface dialog, int which) {
        draft.discard();
        s.complete();
    }

    /**
     * record "from" address and request can send external status from server
     *
     * @param c 地址信息
     */
    private void setFromAddress(final MailAddress c) {
        this.currentAddress = c;
        // A missing entry means this address was never queried. The entry is seeded with true
        // before the query is posted, so repeated calls for the same address send only one query.
        // Sending stays allowed until the server answers.
        Boolean status = addressLimitCache.get(c.getAddress());
        if (status == null) {
            // 判断本地发件人是否有限制外发权限
            addressLimitCache.put(currentAddress.getAddress(), true);
            HandlerUtils.getMainHandler().post(() -> checkCanSendExternal(c));
        }
    }

    /**
     * 弹窗取消回调
     */
    private void onRestrictCancelled(DraftSource source, DialogInterface dialog, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
    }

    /**
     * actually update "from" TextView
     *
     * @param addressChanged 发件地址是否发生变化
     */
    private void updateFromView(boolean addressChanged) {
        // Only the " <address>" part gets the placeholder color and 0.875 size. For example, the
        // name "A" with the address "a@b" shows "A <a@b>", with " <a@b>" styled.
        SpannableString spanAddress = new SpannableString(" <" + currentAddress.getAddress() + ">");
        spanAddress.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_placeholder)), 0,
                spanAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanAddress.setSpan(new RelativeSizeSpan(0.875f), 0, spanAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFromContacts.setText(new SpannableStringBuilder()
                .append(currentAddress.getSecureName())
                .append(spanAddress));
        // Statistics and the signature reset run only on a real address change. The signature is
        // reset only when signatures are enabled.
        if (addressChanged) {
            NewStatistics.recordChange(CHANGE_FROM_ACTION);
            // 签名逻辑
            if (userScope.getEditorSession().isSignatureEnabled()) {//判断签名开关是否开启
                SignatureViewModel viewModel = ViewModelProviders.of(activity).get(SignatureViewModel.class);
                viewModel.changeCurrentAddress(currentAddress, false);
                viewModel.resetEditorSignature();
            }
        }
    }

    /**
     * 发送检查存储配额返回结果
     */
    private void handleStorageLimitResponse(final DraftSource source, CheckStorageLimitResponse response) throws Exception {
        // When over the limit, the session is finished and the source is not completed, so the
        // send chain stops here.
        if (response.misOverLimit) {
            HomeRouter.showLimitDialog(response.moverLimitType, hostActivityHolder.getHostActivity());
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.complete();
        }
    }

    /**
     * 主题和正文为空时确认继续发送
     */
    private void onEmptyContentConfirmed(DraftSource source, DialogInterface dialog, int which) {
        Log.i(TAG, "checkSubjectAndBodyEmpty OK");
        // The dialog is dismissed before the chain continues.
        dialog.dismiss();
        source.complete();
    }

    private List<SearchBaseInfo> buildSearchInfos(RecipientSelectView recipientSelect) {
        List<SearchBaseInfo> result = new ArrayList<>();
        List<MailAddress> addresses = collectRecipients();
        // Null or empty recipients give an empty list, never null.
        if (addresses == null || addresses.isEmpty()) {
            return result;
        }
        SearchBaseInfo searchBaseInfo;
        String contactId;
        // Null addresses are skipped rather than producing empty entries.
        for (MailAddress address : addresses) {
            if (address == null) {
                continue;
            }
            contactId = address.getContactId();
            searchBaseInfo = new SearchBaseInfo();
            searchBaseInfo.setAvatarKey(address.getGroupId());
            searchBaseInfo.setTitle(address.getSecureName());
            searchBaseInfo.setSubTitle(address.getName());
            // A contact id takes precedence and gives type 1. Otherwise the address gives type 16.
            // An entry with neither is still added, with no id or type.
            if (!TextUtils.isEmpty(contactId)) {
                searchBaseInfo.setId(contactId);
                searchBaseInfo.setType(1);
            } else if (!TextUtils.isEmpty(address.getAddress())) {
                searchBaseInfo.setId(address.getAddress());
                searchBaseInfo.setType(16);
            }
            result.add(searchBaseInfo);
        }
        return result;
    }

    /**
     * 发送草稿，scheduleTime 大于 0 时为定时发送
     */
    private void sendDraft(long scheduleTime, String customId) {
        final UserScope2 scope = userScope;
        // A blocked send returns before any state change, so the send button stays enabled.
        if (HomeRouter.shouldBlockSend(scope, activity, scope.getAccountInfo().getAccountId())) {
            return;
        }

        MailMonitor.getInstance().mark(MailMonitor.Stage.SEND);
        // The button is disabled before the draft is built, so a second tap cannot start another
        // send.
        setSendButtonEnabled(false);
        MailDraft draft = buildDraft();
        // The schedule time is set on the draft before the chain and the statistics read it.
        draft.setScheduleTime(scheduleTime);

        notifySendClick();

        NewStatistics.recordSendMode(draft.getOriginalMessage() != null);

        // 记录统计埋点
        SendMailEvent sendMailEvent = ServiceLocator.get(SendMailEvent.class, activity);
        sendMailEvent.setCategory("");
        sendMailEvent.setMailId(draft.getMessageId());
        SendCallback localSendCallback = new SendCallback() {
            @Override
            public void onResult(SendResult result) {
                // 发送埋点
                if (result instanceof SuccessResult) {
                    reportMonitorEvent(((SuccessResult) result).getMailId());
                }
            }

            @Override
            public void onStatusChanged(boolean result) {
            }
        };

        // Zero or a negative schedule time means an immediate send.
        boolean isDirectSend = scheduleTime <= 0L;
        // The same callback instance is passed in both callback positions.
        runSendChain(draft, localSendCallback, this::callbackToSend, localSendCallback, isDirectSend);
    }

}
