package com.ss.android.lark.mail.impl.compose;

import aj4.ContentChangeCallback;
import aj4.InvokeAIHandler;
import aj4.MentionCallback;
import aj4.WebviewContentChangeCallback;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTRenderProcessGoneDetail;
import com.larksuite.framework.thread.ThreadUtils;
import com.larksuite.framework.utils.KeyboardUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.ControlEventHolder.ComposeEventListener;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailConfig;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.inlineai.InlineAIController;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.entity.AddressType;
import com.ss.android.lark.mail.impl.entity.EmailAliasList;
import com.ss.android.lark.mail.impl.entity.MailAccountInfo2;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.entity.MailImage;
import com.ss.android.lark.mail.impl.home.HomeUtils;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.attachment.AttachmentPlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.image.ImagePlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarViewModel;
import com.ss.android.lark.mail.impl.monitor.ComposeMonitor;
import com.ss.android.lark.mail.impl.monitor.MailMonitor;
import com.ss.android.lark.mail.impl.monitor.QuoteMonitor;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.monitor.event.MonitorEventKey;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.StorageLimitChecker;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.utils.DraftChecks;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.utils.SchedulerUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog2;
import com.ss.android.lark.mail.impl.view.titlebar.TitleBar2;
import com.ss.android.lark.mail.userscope.rust.MailRustClient;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.UIHelper;

import bj4.SignatureViewModel;
import fk4.DialogHelper;
import io.reactivex.disposables.CompositeDisposable;
import jh4.SendChecks;
import java.util.List;
import java.util.Map;
import kk4.ServiceLocator;
import nh4.ComposeListener;
import ok4.BasePresenterView;
import org.json.JSONException;
import org.json.JSONObject;
import p17.ErrorReporter;
import pl4.ContentListener;
import pl4.KeyboardHelper;
import qh4.AiPromptRequest;
import sh4.SessionListener;
import wk4.LifecycleListener;
import xk4.ViewListener;

public class ComposeMailView extends BasePresenterView<ComposePresenter> implements ComposeListener,
        ContentListener, LifecycleListener, SessionListener, ViewListener {

    private PickerCallback pickerCallback;
    private EditNameFragment editNameFragment;
    MailAddress currentAddress;
    @BindView(10669)
    ViewGroup container;
    VisibleWrapper visibleWrapper;
    private ValueAnimator animator;
    TitleBar2 titleBar;
    private ComposeFragmentHost activityHost;
    ComposePresenter presenter;
    private SubjectView subjectView;
    @BindView(10928)
    RecipientSelectView mBccContacts;
    @BindView(11068)
    RecipientSelectView mCcContacts;
    @BindView(13397)
    ComposeScrollView mComposeScrollView;
    @BindView(12024)
    View mInlineAIPanelPlaceholder;
    @BindView(13869)
    RecipientSelectView mSeparatelyBccContacts;
    @BindView(14302)
    RecipientSelectView mToContacts;
    @BindView(13060)
    View mToolbarHeightView;
    @BindView(14684)
    LinearLayout mWebviewContainer;
    private ComposeWebView composeWebView;
    private ImagePlugin imagePlugin;
    private AttachmentManager attachmentManager;
    private boolean hasFocusedEditor;
    private long createTime;
    private long draftStartTime;
    private long draftSavedAt;
    private boolean alwaysNotifyContentChange;
    private final String logTag;
    private String cachedText;
    private int currentPageIndex;
    private final List<Integer> pendingIndexes;
    private boolean isEditable;
    ActionDialog2 actionDialog;
    private final Runnable pendingRunnable;
    private final EditNameFragment.OnEditNameListener editNameListener;
    private final ComposeEventListener composeEventListener;
    private final Map<String, Boolean> addressLimitCache;
    private InlineAIController inlineAiManager;
    private final CompositeDisposable disposables;
    final BaseFragmentActivity activity;
    private ComposeCallback callback;
    private ComposeMailAction composeAction;
    private final MailRustClient rustClient;
    final UserScope2 userScope;
    private final boolean initialState;
    private MailMonitorEvent monitorEvent;
    /**
     * 键盘使用辅助类
     */
    private final KeyboardHelper keyboardHelper;

    /**
     * Cc and Bcc leave the "more" state before taking focus; the other confirm handlers skip that
     * step.
     */
    private void onCcConfirm(DialogInterface d, int i) {
        mCcContacts.setInMore(false);
        requestFocusOnView(mCcContacts);
        mCcContacts.clearInput();
    }

    private void onBccConfirm(DialogInterface d, int i) {
        mBccContacts.setInMore(false);
        requestFocusOnView(mBccContacts);
        mBccContacts.clearInput();
    }

    private void onSeparateBccConfirm(DialogInterface d, int i) {
        requestFocusOnView(mSeparatelyBccContacts);
        mSeparatelyBccContacts.clearInput();
    }

    private void onToConfirmAndReset(DialogInterface d, int i) {
        requestFocusOnView(mToContacts);
        mToContacts.clearInput();
    }

    /**
     * Unlike onToConfirmAndReset, this keeps whatever the user has typed in the To field.
     */
    private void onToConfirm(DialogInterface d, int i) {
        requestFocusOnView(mToContacts);
    }

    /**
     * The view is made focusable in both modes before requestFocus. Android ignores a focus
     * request on a view that cannot take focus, which is common in touch mode.
     */
    private void requestFocusOnView(TextView view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        highlightRecipientView(view);
    }

    private void highlightRecipientView(TextView textView) {
        if (textView != null) {
            String message = "onFocusChanged showKeyboard：" + textView;
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3945");
            Log.i("ComposeMailView", message);
            KeyboardUtils.showKeyboard(textView);
        }
    }

    final void checkSubjectAndBodyEmpty(final MailDraft draft, final SendChecks.DraftSource source) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2681");
        Log.i("ComposeMailView", "checkSubjectAndBodyEmpty");
        // Either an empty subject or an empty body is enough to ask the user; only when both are
        // filled does the flow go on without a dialog.
        if (MailStringUtils.isEmpty(draft.getSubject()) || MailStringUtils.isEmpty(draft.getBody())) {
            hideInputMethod();
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2684");
            Log.i("ComposeMailView", "sendButton onClick subject is empty or content is empty");
            getComposeDialog().showSubjectBodyEmptyDialog(activity,
                    (d, w) -> onSubjectBodyEmptyConfirmed(source, d, w),
                    d -> onSubjectBodyEmptyCancel(source, d));
        } else {
            source.proceed();
        }
    }

    /** sendConfirmDialog 相关处理 */
    final void checkAndShowSendDialog(MailDraft draft, SendChecks.DraftSource source) {
        // When no confirmation is needed, the flow goes on without hiding the input or showing a
        // dialog.
        if (!DraftChecks.isSendConfirmNeeded(draft)) {
            source.proceed();
            return;
        }
        hideInputMethod();
        getComposeDialog().showSendConfirmDialog(
                (d, w) -> proceedAfterDialog(source, d, w),
                (d, w) -> onConfirmSendYes(source, d, w));
    }

    private void checkDraftLimit(MailDraft draft, SendChecks.DraftSource source) {
        int count = DraftChecks.getLimitExceedCount(draft);
        if (count > 0) {
            getComposeDialog().showLimitDialog(activity, count, (dialog, which) -> focusToRecipients(dialog, which));
            hideInputMethod();
            finishComposeSession(source, true);
        }
        source.proceed();
    }

    private void checkTranslateAttachment(MailDraft draft, SendChecks.DraftSource source) {
        boolean enable = Host.getInstance().getFeatureGatingDependency().isEnable("larkmail.cli.largefile.phase2");
        String message = "checkTranslateAttachment FG: " + enable;
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2544");
        Log.i("ComposeMailView", message);
        // With the flag off, no size check is made and the send flow goes straight on.
        if (!enable) {
            source.proceed();
            return;
        }
        List<LocalAttachment> attachments = presenter.getLocalAttachments();
        List<MailImage> images = presenter.getImages();
        long totalSize = 0L;
        // A null list adds nothing to the total.
        if (attachments != null) {
            for (LocalAttachment attachment : attachments) {
                totalSize += attachment.getSize();
            }
        }
        if (images != null) {
            for (MailImage image : images) {
                totalSize += image.getSize();
            }
        }
        // 总大小超过阈值时转为超大附件
        if (totalSize > MailConfig.getLargeAttachmentThreshold()) {
            presenter.getAttachmentHelper().translateToLargeAttachment();
        }
        source.proceed();
    }

    private boolean isHostActivityDestroyed() {
        // Counts as destroyed when the host, or its activity, is null, as well as when the
        // activity reports isDestroyed.
        return !(activityHost != null && activityHost.getHostActivity() != null)
                || activityHost.getHostActivity().isDestroyed();
    }

    /**
     * With unified storage on, the check is asynchronous and its result is handled on the main
     * thread. The subscription is held in disposables. Otherwise the check is synchronous and the
     * task runs only when checkStorageLimit returns false.
     */
    private void checkStorageThenRun(final Runnable task) {
        if (userScope.getFeatureGating().isEnable(MailFeatureGatingKey.FEATURE_KEY_UNIFIED_STORAGE)) {
            disposables.add(
                    StorageLimitChecker.check(userScope)
                            .observeOn(SchedulerUtils.mainThread())
                            .subscribe(response -> {
                                onStorageLimitChecked(task, response);
                            }, throwable -> {
                                onStorageCheckFailed(task, throwable);
                            })
            );
        } else {
            if (!HomeUtils.checkStorageLimit(activityHost.getHostActivity(), userScope)) {
                task.run();
            }
        }
    }

    private boolean isSendNameSupported() {
        if (!userScope.getFeatureGating().isEnable(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME)) {
            return false;
        }
        MailAccountInfo2 accountInfo = userScope.getAccount().getAccountInfo();
        // A null account info, or an Exchange protocol account, turns sender names off even when
        // the flag is on.
        return accountInfo != null && accountInfo.getProtocol() != ProtocolConfig.Protocol.EXCHANGE;
    }

    private void hideKeyboardAndClearFocus(View v) {
        container.clearFocus();
        ToolbarViewModel toolbarViewModel = ViewModelProviders.of(activity).get(ToolbarViewModel.class);
        if (null != toolbarViewModel) {
            toolbarViewModel.onHideKeyboardPanel(activity);
        }
        showActionDialog(v);
    }

    final void hideInputMethod() {
        // The loading toast is hidden 50 ms later, not right away.
        HandlerUtils.postDelayed(() -> hideLoadingToast(), 50L);
        // The send button is enabled again only if there is at least one recipient.
        setSendButtonEnabled(hasRecipients());
        MailMonitor.getInstance().setStatus(MailMonitor.Status.IDLE);
        ServiceLocator.get(MonitorEventKey.class, activity).send();
    }

    private void observeEmailAliases() {
        userScope.getAddressRepository().getSenderRepository().getEmailAliasesLiveData()
                .observe(activity, new Observer<EmailAliasList>() {
                    @Override
                    public void onChanged(EmailAliasList emailAliasList) {
                        // A null alias list is never passed to the presenter or the picker.
                        if (emailAliasList != null) {
                            presenter.onEmailAliasesChanged(emailAliasList);
                        }
                        if (Host.getInstance().getFeatureGatingDependency()
                                .isEnable(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME)
                                && emailAliasList != null) {
                            // The address picker is refreshed only while the action dialog is
                            // open. It preselects currentAddress, or the repository's default
                            // sender when none is chosen.
                            if (actionDialog != null && actionDialog.isShowing()) {
                                MailAddress defaultAddress = currentAddress;
                                if (defaultAddress == null) {
                                    defaultAddress = userScope.getAddressRepository()
                                            .getSenderRepository()
                                            .getDefaultFromAddress()
                                            .getValue();
                                }
                                actionDialog.showAddressPicker(
                                        emailAliasList.getAliases(),
                                        defaultAddress,
                                        address -> applyAliasAddress(address));
                            }
                        }
                    }

                    private void applyAliasAddress(MailAddress address) {
                        // An alias with no sort key gets the current tenant id before it becomes
                        // the sender.
                        if (TextUtils.isEmpty(address.getSortKey())) {
                            address = address.toBuilder()
                                    .withTenantId(Host.getInstance().getTenantId())
                                    .build();
                        }
                        setFromAddress(address);
                        updateFromView(true);
                    }
                });
    }

    private boolean hasSendAddressPermission() {
        return userScope
                .getAddressRepository()
                .getSenderRepository()
                .canSendAs();
    }

    final void reportBodyHtmlLength(int length) {
        JSONObject data = new JSONObject();
        try {
            data.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is still recorded if put fails; the data is then left without a length.
        MailMonitor.getInstance().record("email_get_body_html", data);
    }

    private void resumeCompose() {
        ComposeMonitor.markResume();
        // Kept in disposables so the subscription ends along with the others.
        disposables.add(
                DialogHelper.observeEvents(rustClient)
                        .subscribe(this::onScheduleCountLoaded, this::onScheduleCountError)
        );
    }

    private void initWebView() {
        // start and end are paired by the same null check, so a missing event skips both.
        if (monitorEvent != null) {
            monitorEvent.start("WebView", "initWebView");
        }
        composeWebView = userScope.getWebViewFactory().createComposeWebView(activity,
                activityHost.getViewModelOwner(), "", activityHost.getLifecycleOwner());

        // Clears old children so the container holds only the WebView created just above.
        if (mWebviewContainer.getChildCount() != 0) {
            clearLayoutViews(mWebviewContainer);
        }
        mWebviewContainer.addView(composeWebView.getWebView());
        composeWebView.setInvokeAIHandler(new InvokeAIHandler() {

            @Override
            public void onInvokeAI() {
                // Sub toolbars are closed before the AI panel opens.
                new ViewModelProvider(activity)
                        .get(ToolbarViewModel.class)
                        .clearSubToolbars();
                if (composeWebView != null) {
                    long time = System.currentTimeMillis();
                    Consumer<String> consumer = selectedText -> sendPromptDelayed(time, selectedText);
                    if (userScope.getWebViewSettings().isSelectionSupported()) {
                        // The selected text comes back through the consumer, not as a return
                        // value.
                        composeWebView.getSelectedText(consumer);
                    } else {
                        // Without selection support the prompt is still sent, with a null
                        // selection. sendPrompt turns that into an empty text and a false
                        // selection flag.
                        consumer.accept(null);// no selection support, fallback
                    }
                }
            }

            private void sendPromptDelayed(long time, final String selectedText) {
                InlineAIController mgr = inlineAiManager;
                if (mgr != null) {
                    // Waits out whatever is left of 300 ms since the AI action was invoked, so the
                    // prompt never goes out sooner than that. If the selected text arrives after
                    // 120 ms, the wait is 180 ms. After 400 ms it is 0, because the result is
                    // clamped so it is never negative.
                    long duration = Math.max(0L, 300L - (System.currentTimeMillis() - time));
                    ThreadUtils.runOnUIThread(() -> sendPrompt(selectedText), duration);
                }
            }

            private void sendPrompt(final String selectedText) {
                // The draft is attached to the prompt only under the prompt flag; otherwise null
                // is passed.
                final MailDraft draft = Host.getInstance().getFeatureGatingDependency().isEnable(MailFeatureGatingKey.FEATURE_KEY_AI_PROMPT_OPT) ? buildDraft() : null;
                inlineAiManager.sendRequest(new AiPromptRequest("", true, "", 0, "",
                        selectedText != null, selectedText == null ? "" : selectedText,
                        draft), false);
            }
        });

        composeWebView.setWebviewContentChangeCallback(new WebviewContentChangeCallback() {
            @Override
            public void onClipboardAction(String text) {
                // Only "copyQuote" and "copy" are acted on; any other clipboard text is ignored.
                if (TextUtils.equals("copyQuote", text)) {
                    MailDraft draft = buildDraft();
                    QuoteMonitor.reportQuoteCopied(
                            draft.getDraftId(),
                            draft.getSubject(),
                            QuoteMonitor.buildParams("", false));
                } else if (TextUtils.equals("copy", text)){
                    userScope.getClipboardHelper().copySelection();
                }
            }

            @Override
            public void scrollTo(int y) {
                mComposeScrollView.smoothScrollTo(0, y);
            }

            @Override
            public void onCaretChanged(int y, boolean isLongTouch) {
                // Only scrolls when y is negative or the editor has focus. A visible inline AI
                // placeholder with a non-zero height blocks the scroll, so the caret scroll does
                // not fight the AI panel layout.
                if (y < 0 || composeWebView.getWebView().isFocused()) {
                    if (mInlineAIPanelPlaceholder.getVisibility() == View.VISIBLE) {
                        if (mInlineAIPanelPlaceholder.getLayoutParams().height != 0) {
                            return;
                        }
                    }
                    // The 100 ms delay gives layout time to settle before scrolling by y.
                    mComposeScrollView.postDelayed(() -> scrollComposeBy(y), 100);
                } else {
                    return;
                }

            }

            private void scrollComposeBy(int y) {
                mComposeScrollView.smoothScrollBy(0, y);
            }
        });
        composeWebView.bind(presenter, this, activity, composeAction);

        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3192");
        Log.i("ComposeMailView", "[MailComposeRenderProcessGone] ComposeMailView initLowApi");
        composeWebView.setRenderProcessGoneListener(new IWebViewExtension.RenderProcessGoneListener() {
            @Override
            public boolean onRenderProcessGone(WebView view, TTRenderProcessGoneDetail detail) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$46", "3196");
                final String message = "onRenderProcessGone 11";
                Log.i(message);
                onRenderProcessGone2();
                // Returning true reports the render process loss as handled here, after
                // onRenderProcessGone2 has run.
                return true;
            }
        });

        // 工具条回调
        ToolbarViewModel toolbarViewModel = ViewModelProviders.of(activity).get(ToolbarViewModel.class);
        toolbarViewModel.setToolbarCallback(new ToolbarCallback());

        // ImagePlugin is scoped to the host's view-model owner when there is one, otherwise to the
        // activity. This decides which ImagePlugin instance is shared.
        ViewModelProvider imageSaverVm = new ViewModelProvider(activity);
        if (activityHost.getViewModelOwner() != null) {
            imageSaverVm = new ViewModelProvider(activityHost.getViewModelOwner());
        }
        imagePlugin = imageSaverVm.get(ImagePlugin.class);
        imagePlugin.setVideoDelegate(this);

        // @ 回调
        composeWebView.setMentionCallback(new MentionCallback() {
            @Override
            public void onMentionEnd() {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$47", "3243");
                final String message = "onMentionEnd";
                Log.i("ComposeMailView", message);
                draftStartTime = 0L;
                // A currentPageIndex of 0 shrinks the spacer to 1, not 0. Any other value is added
                // to the toolbar menu height: 200 with a menu height of 44 gives 244.
                animateToolbarHeight(currentPageIndex == 0 ? 1 : currentPageIndex + UIHelper.getDimens(R.dimen.toolbar_menu_height));
            }

            @Override
            public void onEditName(String name, String address) {
                showEditNameFragment(name, address);
            }

            @Override
            public void onMentionStart(int y, int menuHeight) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$47", "3219");
                final String message = "onMentionStart";
                Log.i("ComposeMailView", message);
                draftStartTime = System.currentTimeMillis();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbarHeightView.getLayoutParams();

                // currentPageIndex is added straight into this height sum, next to the toolbar and
                // mention list dimensions.
                int defaultHeight = currentPageIndex + UIHelper.getDimens(R.dimen.toolbar_menu_height) + UIHelper.getDimens(R.dimen.mail_mention_select_list_height);

                // getLocationOnScreen fills x into index 0 and y into index 1; only y is used
                // below.
                int toolBarTop[] = new int[2];
                mToolbarHeightView.getLocationOnScreen(toolBarTop);

                // The spacer must cover the part of the menu that would reach below the toolbar's
                // on-screen top, but never be less than defaultHeight. Scroll view 1600 + menu 400
                // - toolbar top 1500 gives 500; if defaultHeight is 600, 600 is used.
                int height = Math.max(mComposeScrollView.getHeight() + menuHeight - toolBarTop[1], defaultHeight);

                params.height = height;
                mToolbarHeightView.setLayoutParams(params);
                // Posting with zero delay lets the scroll run after the new spacer height has been
                // laid out, not before.
                mComposeScrollView.postDelayed(() -> scrollComposeBy(y), 0);
            }

            private void scrollComposeBy(int y) {
                mComposeScrollView.smoothScrollBy(0, y);
            }

            private void animateToolbarHeight(int endHeight) {
                if (mToolbarHeightView == null) {
                    return;
                }
                int startHeight = mToolbarHeightView.getHeight();
                // Runs for 300 ms from the spacer's current height to endHeight. The animator
                // field is replaced on each call.
                animator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(300);
                animator.addUpdateListener(animation -> updateToolbarHeight(animation));
                animator.start();
            }

            private void updateToolbarHeight(ValueAnimator animation) {
                // The view can be gone while the animation is still ticking, so each frame checks
                // it first.
                if (mToolbarHeightView != null) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mToolbarHeightView.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    mToolbarHeightView.setLayoutParams(params);
                }
            }
        });

        composeWebView.setContentChangeCallback(new ContentChangeCallback() {
            @Override
            public void onContentChange() {
                final long currentTimeMillis = System.currentTimeMillis();
                // Content changes are dropped for 1000 ms after draftSavedAt unless
                // alwaysNotifyContentChange is set. With draftSavedAt = 10000, a change at 10800
                // is ignored and one at 11001 is passed on. createTime moves only when a change is
                // passed on.
                if (alwaysNotifyContentChange || currentTimeMillis - draftSavedAt > 1000) {
                    ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$48", "3276");
                    final String message = "onContentChange";
                    Log.i("ComposeMailView", message);
                    createTime = currentTimeMillis;
                    presenter.onContentChanged();
                }
            }
        });

        // Set before loadEditor starts loading the editor.
        hasFocusedEditor = true;
        composeWebView.loadEditor();

        // 附件回调
        ViewModelProviders.of(activity)
                .get(AttachmentPlugin.class)
                .setDelegate(this);
        // The signature delegate and the from-address observer are registered only when signatures
        // are enabled.
        if (userScope.getSignatureConfig().isSignatureEnabled()) {
            ViewModelProviders.of(activity)
                    .get(SignatureViewModel.class)
                    .setDelegate(new SignatureViewModel.SignatureDelegate() {
                        @Override
                        public void setSignature(String signature) {
                            composeWebView.setSignature(signature);
                        }

                        @Override
                        public Boolean isMailGroup() {
                            // Returns null, not false, when no address is set, so callers can tell
                            // "unknown" apart from "not a group".
                            return currentAddress == null ? null : AddressType.ENTERPRISE_MAIL_GROUP.equals(currentAddress.getType());
                        }

                        @Override
                        public String getSecureName() {
                            return currentAddress == null ? "" : currentAddress.getSecureName();
                        }

                        @Override
                        public void clearSignature() {
                            composeWebView.clearSignature();
                        }

                        @Override
                        public void insertSignature(String content) {
                            composeWebView.insertSignature(null, content);
                        }

                        @Override
                        public String getCurrentAddress() {
                            return currentAddress == null ? "" : currentAddress.getAddress();
                        }
                    });
            userScope.getAddressSource().getFromAddressLiveData()
                    .observe(activity, mailAddress -> applyFromAddress(mailAddress));
        }
        if (monitorEvent != null) {
            monitorEvent.end("WebView", "initWebView");
        }
    }
}
