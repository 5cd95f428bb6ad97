package com.ss.android.lark.mail.impl.compose;

import aiprompt.AiPromptRequest;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.util.Consumer;

import bodyfetch.BodyFetchCallback;
import butterknife.BindView;
import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.inlineai.InlineAIController;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.image.ImagePlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarPlugin;
import com.ss.android.lark.mail.impl.monitor.ComposeMonitor;
import com.ss.android.lark.mail.impl.monitor.MailMonitor;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.error.ErrorMonitor;
import com.ss.android.lark.mail.impl.monitor.event.CommentInterceptor;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.utils.AttachmentNameUtils;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.PrefsStore;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.utils.toast.MailToast;
import com.ss.android.lark.mail.impl.utils.tokenautocomplete.TokenCompleteTextView;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog2;
import com.ss.android.lark.mail.impl.view.titlebar.Title2;
import com.ss.android.lark.mail.impl.view.titlebar.button.SendButton;
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment;
import com.ss.android.lark.mail.impl.widget.time.EditMultiTimeFragment;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.resources.R;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;

import composeapi.ComposeStateListener;
import contentapi.ContentListener;
import draftapi.DraftApi;
import draftcache.DraftCache;
import io.reactivex.disposables.CompositeDisposable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lifecycle.LifecycleListener;
import locator.ServiceLocator;
import logtrace.LogTrace;
import mvp.BaseView;
import org.json.JSONObject;

import session.SessionListener;
import viewapi.ViewListener;

/**
 * The compose screen view handles recipients, subject, web editor body, the toolbar and AI
 * callbacks, and draft saving through ComposePresenter.
 */
public class ComposeMailView extends BaseView<ComposePresenter> implements ComposeStateListener, ContentListener, LifecycleListener, SessionListener, ViewListener {
    private static final String TAG = "ComposeMailView";
    private static final long REPORT_THROTTLE_MS = 50L;
    private static final String EDITOR_CACHE_KEY = "LarkMailSP_current_draft";

    enum ComposeAction {
        Send, More
    }

    interface ComposeListener {
        void onReady(ComposeMailView view);
    }

    interface DraftResultListener {
        void onResult(MailDraft draft, DraftApi.Result result);
    }

    class ToolbarCallback extends ToolbarPlugin {
        @Override
        public void onImeHeightChanged(int heightInPx) {
            // The web editor gets the new height before the field is updated.
            ComposeMailView.this.composeWebView.setImeHeight(heightInPx);
            ComposeMailView.this.imeHeight = heightInPx;
        }

        @Override
        public void onBoardHeightChanged(int heightInPx) {
            ComposeMailView.this.onToolbarBoardHeightChanged(heightInPx);
        }

        @Override
        public void onUri(String uri) {
            ComposeMailView.this.composeWebView.handleUri(uri);
        }

        @Override
        public void onHideKeyboard() {
            ComposeMailView.this.hideKeyboard();
        }

        @Override
        public void onKeyboardHeightChanged(int heightInPx) {
            super.onKeyboardHeightChanged(heightInPx);
            if (0 == heightInPx) {
                View focusView = ComposeMailView.this.activity.getCurrentFocus();
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$ToolbarCallback", "4098");
                Log.i(ComposeMailView.TAG, "onFocusChanged keyboard:" + (focusView != null) + "，mKeyboardHeight：" + ComposeMailView.this.currentPageIndex);
            }
            long now = System.currentTimeMillis();
            // 上报键盘高度，去重
            if (heightInPx > 0
                    && !ComposeMailView.this.pendingIndexes.contains(heightInPx)
                    && now - ComposeMailView.this.lastReportTime > REPORT_THROTTLE_MS) {
                ComposeMailView.this.lastReportTime = now;
                ComposeMailView.this.pendingIndexes.add(heightInPx);
                ComposeMonitor.report(
                    ComposeMonitor.ComposeMonitorEvent.KEYBOARD_HEIGHT,
                    heightInPx,
                    ComposeMailView.this.pendingIndexes.size(),
                    ComposeMailView.this.container.getHeight()
                );
            }
        }

        @Override
        public void onStartAIConversation() {
            ComposeWebView finalWebView = ComposeMailView.this.composeWebView;
            if (null != finalWebView) {
                // Each AI step waits for the previous editor query's callback and passes every
                // value gathered so far forward. The order is: selection, text, history flag,
                // images, then the request.
                Runnable runnable = () -> requestAiContext(finalWebView);
                if (!finalWebView.isFocused()) {
                    finalWebView.requestEditorFocus(runnable);
                }

                runnable.run();
            } else {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$ToolbarCallback", "4186");
                Log.e(ComposeMailView.TAG, "onStartAIConversation found composeWebView null");
            }
        }

        private void requestAiContext(ComposeWebView finalWebView) {
            // 1. get selectedText, replaceMode, messageId
            finalWebView.querySelection((selectedText, replaceMode, messageId) ->
                requestContentText(finalWebView, selectedText, replaceMode, messageId)
            );
        }

        private void requestContentText(ComposeWebView finalWebView, String selectedText, int replaceMode, String messageId) {
            // 2. get text, onlySaveSelection
            finalWebView.queryText((text, onlySaveSelection) ->
                requestSurroundingText(finalWebView, selectedText, replaceMode, messageId, text, onlySaveSelection)
            );
        }

        private void requestSurroundingText(ComposeWebView finalWebView, String selectedText, int replaceMode, String messageId, String text, boolean onlySaveSelection) {
            // 3. get isHistoryScenario
            finalWebView.queryHistoryScenario(isHistoryScenario ->
                requestSelectedText(text, onlySaveSelection, selectedText, replaceMode, messageId, finalWebView, isHistoryScenario)
            );
        }

        private void requestSelectedText(String text, boolean onlySaveSelection, String selectedText, int replaceMode, String messageId, ComposeWebView finalWebView, Boolean isHistoryScenario) {
            // 4. get imageBase64List
            Consumer<String> consumer = (imageBase64List) -> {
                sendAiRequest(text, onlySaveSelection, selectedText, replaceMode, messageId, isHistoryScenario, imageBase64List);
            };

            // Images are fetched only when AI settings are enabled. Otherwise the chain continues
            // with null, which sendAiRequest turns into "no images" and an empty string.
            if (ComposeMailView.this.userScope.aiSettings().isEnabled()) {
                finalWebView.fetchImages(consumer);
            } else {
                consumer.accept(null);
            }
        }

        private void sendAiRequest(String text, boolean onlySaveSelection, String selectedText, int replaceMode, String messageId, Boolean isHistoryScenario, String imageBase64List) {
            if (ComposeMailView.this.inlineAiManager != null) {
                MailDraft finalDraft  = null;

                // The full draft is attached to the prompt only behind this feature gate;
                // otherwise the request carries null.
                if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_AI_PROMPT_OPT)) {
                    finalDraft = ComposeMailView.this.buildDraft();
                }

                AiPromptRequest clientRequest = new AiPromptRequest(text,
                        onlySaveSelection, selectedText, replaceMode, messageId,
                        imageBase64List != null, imageBase64List == null ? "" : imageBase64List, finalDraft
                );
                // A history scenario starts the conversation with the inverted flag, false.
                ComposeMailView.this.inlineAiManager.startConversation(clientRequest, !isHistoryScenario);
            } else {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$ToolbarCallback", "4163");
                Log.e(ComposeMailView.TAG, "onStartAIConversation shouldn't be called");
                // Reaching here without an InlineAIController throws only in debug builds; release
                // builds just log.
                if (Host.getInstance().isDebug()) {
                    throw new RuntimeException("onStartAIConversation shouldn't be called");
                }
            }
        }
    }

    class PickerCallback implements MailPickerFragment.PickerListener {
        @Override
        public void onSearchSelected(List<SearchBaseInfo> list) {
        }

        @Override
        public void onAddressesSelected(List<MailAddress> addressList, int pickType, boolean setResultCode) {
            // Focus is dropped from any non-token view before recipients are added. A focused
            // token field keeps its focus.
            View view = ComposeMailView.this.activity.getCurrentFocus();
            if (view != null && !(view instanceof TokenCompleteTextView)) {
                view.clearFocus();
            }

            // pickType 2 goes to Cc, 3 to Bcc and 4 to separate Bcc. Any other value, including
            // unknown ones, goes to To.
            switch (pickType) {
                case 2:
                    ComposeMailView.this.mCcContacts.addRecipients(addressList, false);
                    break;
                case 3:
                    ComposeMailView.this.mBccContacts.addRecipients(addressList, false);
                    break;
                case 4:
                    ComposeMailView.this.mSeparatelyBccContacts.addRecipients(addressList, false);
                    break;
                default:
                    ComposeMailView.this.mToContacts.addRecipients(addressList, false);
            }

            if (ComposeMailView.this.userScope.featureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_ADDRESS_NAME)) {
                ComposeMailView.this.presenter.updateRecipientNames(addressList);
            }

            // When setResultCode is set, the picker is closed the same way as a back press: the
            // recipient input is refocused and the picker is cleared.
            if (setResultCode) {
                this.onBackPressed();
            }
        }

        @Override
        public void onBackPressed() {
            ComposeMailView.this.focusRecipientInput();
            ComposeMailView.this.clearContactPicker();

        }
    }

    @BindView(10669)
    ViewGroup container;
    @BindView(14302)
    RecipientSelectView mToContacts;
    @BindView(11068)
    RecipientSelectView mCcContacts;
    @BindView(10928)
    RecipientSelectView mBccContacts;
    @BindView(13869)
    RecipientSelectView mSeparatelyBccContacts;

    final BaseFragmentActivity activity;
    Title2 titleBar;
    private ComposeFragmentHost activityHost;
    private ComposeListener callback;
    ComposePresenter presenter;
    private MailMonitorEvent monitorEvent;
    private SubjectView subjectView;
    private MailPickerFragment pickerFragment;
    private ComposeDialogHelper composeDialog;
    private ComposeWebView composeWebView;
    private ImagePlugin imagePlugin;
    VisibleWrapper visibleWrapper;
    private SendButton sendButton;
    private InlineAIController inlineAiManager;
    private boolean hasFocusedEditor;
    ActionDialog2 actionDialog2;
    private PickerCallback pickerCallback;

    private ComposeMailAction composeAction;
    private boolean alwaysNotifyContentChange;
    private boolean isContentChanged;
    private ValueAnimator animator;
    MailAddress currentAddress;

    private long createTime;
    private final CompositeDisposable disposables;
    private final boolean hasPendingUpload;

    private AttachmentManager attachmentManager;
    private String cachedText;
    private final EditMultiTimeFragment.TimeEditListener timeEditListener;
    private int imeHeight;
    final UserScope2 userScope;
    private EditNameFragment editNameFragment;
    private boolean isEditable;
    private boolean isDraftChanged;
    private final String logTag;
    private boolean draftLoaded;

    private long draftStartTime;
    private int currentPageIndex;
    private final SparseIntArray addressCounts;
    private long draftSavedAt;
    private final List<Integer> pendingIndexes;
    private long lastReportTime;

    /**
     * A null address is ignored. Otherwise it goes through the map-based fill as a single entry
     * keyed by its address string.
     */
    public void addRecipient(MailAddress address) {
        if (address == null) {
            return;
        }
        Map<String, MailAddress> collectionMap = new HashMap<>(1);
        collectionMap.put(address.getAddress(), address);
        this.fillRecipientAddresses(collectionMap);
    }


    public void finishCompose() {
        this.fetchDraftData("ClickSaveDraft", false, false, new IGetDataCallback<MailDraft>() {
            @Override
            public void onSuccess(MailDraft mailDraft) {
                ComposeMailView.this.userScope.draftNotifier().notifyChanged();
                MailToast.show(R.string.Mail_Toast_DraftSaved, MailToast.Type.SUCCESS);
                // 更新草稿统计信息
                NewStatistics.track("draft_save");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ErrorMonitor.report("send_save_draft_fail", "toast");
            }
        });
    }

    public boolean fetchDraftData(String saveReason, boolean isDraftChanged, boolean needBack2List, IGetDataCallback<MailDraft> callback) {
        BodyFetchCallback fetchCallback;
        // This is stored in a field, not a local, and onContentFetched reads the field. A second
        // call before the body arrives therefore changes the value the first save sees.
        this.isDraftChanged = isDraftChanged;
        String tag;
        // Saving before the draft has loaded fails at once: the callback gets an empty ErrorResult
        // and the method returns false. No trace is started.
        if (!this.draftLoaded) {
            if (callback != null) {
                callback.onError(new ErrorResult(""));
            }

            return false;
        }
        tag = AttachmentNameUtils.newId();
        CommentInterceptor comment =(CommentInterceptor)ServiceLocator.get(CommentInterceptor.class, tag);
        comment.setSaveReason(saveReason);
        // Only one save trace stays open at a time. A tag still held from an earlier unfinished
        // save is closed as "cancel" before the new tag replaces it. The success and failure paths
        // clear the tag again.
        if (!TextUtils.isEmpty(this.cachedText)) {
            ServiceLocator.get(CommentInterceptor.class, this.cachedText).finish("cancel", 0L);
        }
        this.cachedText = tag;

        // 有图片上传中，清空它们的记录
        String[] imgSrcs = presenter.getUploadingImageIds();
        if (imgSrcs != null && imgSrcs.length > 0) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1290");
            Log.i(TAG, "fetchDraftData clear image upload ");
            this.composeWebView.removeUploadingImages(imgSrcs);
            presenter.clearUploadingImages();
        }

        // The draft is built now from the current fields. Only html, originHtml and docs
        // permissions are filled in later from the fetched body, on this same object.
        MailDraft draft = this.buildDraft();
        comment.setDraftId(draft.getMessageId());
        // The creation time is captured now and passed to saveDraft. createTime is zeroed only
        // after a successful fetch, so later saves in the same session skip the cached-body
        // shortcut below.
        long lastSaved = this.createTime;
        MailMonitor.getInstance().startTrace("email_get_body_html");
        final String fTag = tag;
        fetchCallback = new BodyFetchCallback() {
            @Override
            public void onContentFetched(String originHtml, String html, String messageId, List<MailDocsPermissionConfig> addressMap, JSONObject aiMetaData) {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$26", "1306");
                Log.i(TAG, "onContentFetched");
                if (!TextUtils.isEmpty(originHtml)) {
                    ComposeMailView.this.reportBodyHtmlLength(originHtml.length());
                }
                // 设置动态从h5获取的数据为草稿
                draft.setHtml(html);
                draft.setOriginHtml(originHtml);
                draft.setDocsPermissionConfigs(addressMap);
                ComposeMailView.this.presenter.saveDraft(draft, saveReason, ComposeMailView.this.isDraftChanged, messageId, lastSaved, needBack2List, callback);
                ComposeMailView.this.createTime = 0L;
                ServiceLocator.get(CommentInterceptor.class, fTag).setAiMetadata(aiMetaData);
                ServiceLocator.get(CommentInterceptor.class, fTag).finish("success", (null != originHtml ? originHtml.length() : 0L));
                ComposeMailView.this.cachedText = "";
            }

            // On failure only the comment trace is closed and the tag is forgotten. The caller's
            // callback gets neither onSuccess nor onError from this path.
            @Override
            public void onFetchFailed() {
                ServiceLocator.get(CommentInterceptor.class, fTag).finish("cancel", 0L);
                ComposeMailView.this.cachedText = "";
            }
        };
        // The trace is started before either branch runs, because the cached-draft path calls
        // finish synchronously.
        ServiceLocator.get(CommentInterceptor.class, tag).start();
        MailDraft cachedDraft = this.presenter.getCachedDraft();
        // This shortcut reuses the cached draft's body instead of asking the editor. It applies
        // only when the caller marks the draft changed, no save has been recorded since creation
        // (lastSaved is 0 or less), the cached draft is missing or equal to the one just built,
        // and no attachment is uploading. With no cached draft it goes straight to the failure
        // path, so nothing is saved.
        if (this.isDraftChanged && lastSaved <= 0L && (cachedDraft == null || cachedDraft.isSame(draft)) && !this.presenter.getAttachmentController().isUploading()) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1345");
            Log.i(TAG, "contentPreSaveTimestamp is 0");
            if (cachedDraft == null) {
                fetchCallback.onFetchFailed();
            } else {
                fetchCallback.onContentFetched(cachedDraft.getOriginHtml(), cachedDraft.getHtml(), "", cachedDraft.getDocsPermissionConfigs(), null);
            }
        } else {
            this.userScope.mailContext().composeEditor().fetchBody(fetchCallback, ComposeWebView.FetchBodyType.Draft);
        }

        return true;
    }

    @Override
    public void onPreNewIntent() {
        // 新草稿保存
        this.fetchDraftData("PreNewIntent", true, false, new IGetDataCallback<MailDraft>() {
            @Override
            public void onSuccess(MailDraft mailDraft) {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$31", "1707");
                Log.i(TAG, "onPreNewIntent fetchDraftData onSuccess");
                // 更新草稿统计信息
                NewStatistics.track("draft_save");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$31", "1713");
                Log.i(TAG, "onPreNewIntent fetchDraftData error");
            }
        });
        // 重置草稿
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1716");
        Log.i(TAG, "onPreNewIntent fetchDraftData next");
        if (null != this.composeWebView) {
            this.composeWebView.reset();
        }

        if (null != this.subjectView) {
            this.subjectView.reset();
        }

        this.clearContactPicker();
    }

    public void setSendButtonEnabled(boolean isEnabled) {
        if (this.sendButton != null) {
            this.sendButton.setEnable(isEnabled);
        }

    }

    public void updateSubject(String subject) {
        // The subject update is bracketed as a "Cover" stage only when a monitor event exists.
        if (this.monitorEvent != null) {
            this.monitorEvent.beginStage("Cover", "updateSubject");
        }
        this.subjectView.setSubject(subject);
        if (this.monitorEvent != null) {
            this.monitorEvent.endStage("Cover", "updateSubject");
        }
    }

    public void showWaitForUploadHint(boolean isSendingEmail, String hintMessage) {
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1524");
        Log.i(TAG, "showWaitForUploadHint isSendingEmail: " + isSendingEmail);
        if (isSendingEmail) {
            this.getComposeDialog().showSendWaitHint(hintMessage);
        } else {
            this.getComposeDialog().showSaveWaitHint((dialog, which) -> {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$28", "1531");
                Log.i(TAG, "showWaitForUploadHint save draft onClick cancel");
                ComposeMailView.this.presenter.cancelSaveDraft();
                dialog.dismiss();
            }, hintMessage);
        }
    }

    @Override
    public void setViewDelegate(ComposePresenter delegate) {
        this.presenter = delegate;
    }

    @Override
    public long getSelectedAttachmentSize() {
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "3623");
        Log.i(TAG, "getSelectedAttachmentSize");
        return this.presenter.getAttachmentController().getSelectedAttachmentSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.initViews(savedInstanceState);
        Watchers.watch(this);
        if (this.inlineAiManager != null) {
            this.inlineAiManager.init();
        }

        MailDraft mailDraft = ((PrefsStore) this.userScope.preferences().get()).getJSONObject(EDITOR_CACHE_KEY, MailDraft.class);
        String messageId = mailDraft == null ? null : mailDraft.getMessageId();
        // The persisted editor draft is put into DraftCache only when it has a message id and the
        // cache has no entry for that id. An entry already in memory wins over the stored copy.
        if (mailDraft != null && messageId != null && DraftCache.getInstance().get(messageId) == null) {
            DraftCache.getInstance().put(messageId, mailDraft);
        }
    }

    public void markSendStarted() {
        this.isEditable = true;
        this.refreshEditableState();
    }

    public void setComposeHost(ComposeFragmentHost composeHost) {
        this.activityHost = composeHost;
    }

    @Override
    protected void showLoading(boolean convId) {
        this.toggleLoadingView(convId);
    }

    public void onFocusChanged(View focusView) {
        String message = "onFocusChanged:" + focusView + "，mKeyboardHeight：" + this.currentPageIndex;
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1629");
        Log.i(TAG, message);
        // Focus is restored after 300 ms, and only if currentPageIndex is still 0 when the delay
        // ends. A TextView gets focus directly. Any other non-null view opens the web editor
        // keyboard. A null view does nothing.
        this.container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ComposeMailView.this.currentPageIndex == 0) {
                    LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$29", "1634");
                    Log.i(TAG, "onFocusChanged");
                    if (focusView instanceof TextView) {
                        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$29", "1636");
                        Log.i(TAG, "onFocusChanged TextView");
                        ComposeMailView.this.requestFocusOnView((TextView) focusView);
                    } else if (focusView != null) {
                        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$29", "1639");
                        Log.i(TAG, "onFocusChanged composeWebView");
                        ComposeMailView.this.showWebViewKeyboard();
                    }
                }
            }
        }, 300L);
    }

    public void updateImageUploadProgress(String imageUUID, int uploadProgress) {
        // Progress for an empty UUID is logged and dropped, because the editor could not match it
        // to an image.
        if (TextUtils.isEmpty(imageUUID)) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1751");
            Log.e(TAG, "updateImageUploadingProgress empty uuid");
        } else {
            HandlerUtils.postToMainThread(new Runnable() {
                public void run() {
                    ComposeMailView.this.composeWebView.updateImageUploadProgress(imageUUID, uploadProgress);
                }
            });
        }
    }

    public void updateImageUploadResult(String imageUUID, boolean isSuccess, String imageUrl, long originalSize, String imageFileToken) {
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1764");
        Log.i(TAG, "updateImageUploadResult");
        if (TextUtils.isEmpty(imageUUID)) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1766");
            Log.e(TAG, "updateImageUploadResult empty uuid");
        } else {
            HandlerUtils.runOnMainThread(new Runnable() {
                public void run() {
                    ComposeMailView.this.composeWebView.updateImageUploadResult(imageUUID, isSuccess, imageUrl, originalSize, imageFileToken);
                }
            });
        }
    }

    @Override
    public void fetchBodyHtmlLength(IGetDataCallback<Integer> callback) {
        MailMonitor.getInstance().startTrace("email_get_body_html");
        this.userScope.mailContext().composeEditor().fetchBody(new BodyFetchCallback() {
            @Override
            public void onContentFetched(String originHtml, String html, String messageId, List<MailDocsPermissionConfig> addressMap, JSONObject aiMetaData) {
                // An empty or null body reports length 0 to the callback and skips the size
                // report. A failed fetch reaches the callback as an error.
                int bodyHtmlLength = 0;
                if (!TextUtils.isEmpty(originHtml)) {
                    bodyHtmlLength = originHtml.length();
                    reportBodyHtmlLength(bodyHtmlLength);
                }

                callback.onSuccess(bodyHtmlLength);
            }

            @Override
            public void onFetchFailed() {
                callback.onError(new ErrorResult("no data"));
            }
        }, ComposeWebView.FetchBodyType.Draft);
    }

    public void updatePriority(PriorityType priority) {
        this.subjectView.setPriority(priority);
    }
}
