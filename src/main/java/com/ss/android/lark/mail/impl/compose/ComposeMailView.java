/*
 * Drives the mail compose screen. It wires the recipient fields, the subject, the attachment area
 * and the web-based body editor, and passes user actions to the ComposePresenter set through
 * setViewDelegate. Sending builds a MailDraft from the UI and runs it through a DraftChain of
 * checks in runSendChain: each step either calls proceed() to move on or ends the run through
 * finishComposeSession, which aborts the chain, and the last step fetches the body from the
 * editor. Saving goes through fetchDraftData, which fetches the body HTML and hands the completed
 * draft to the presenter. Shared state includes isSendSeparately, which decides whether the
 * separate-send field or the To/Cc/Bcc fields hold the recipients, currentAddress with its
 * outbound-limit cache, and the loaded flags that gate saving and initial focus. setComposeHost
 * and setViewDelegate must both be called before onCreate, because initViews reads activityHost
 * and the presenter.
 */
package com.ss.android.lark.mail.impl.compose;

import aiprompt.AiPromptRequest;
import aj4.ContentChangeCallback;
import aj4.InvokeAIHandler;
import aj4.MentionCallback;
import aj4.WebviewContentChangeCallback;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import bj4.SignatureViewModel;
import bodyfetch.BodyFetchCallback;
import butterknife.BindView;
import callback.EventInfoCallback;
import callback.ResultCallback;
import chain.DraftChain;
import chain.ChainResult;
import chain.SuccessResult;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.bytedance.lark.pb.email.client.v1.MailCanSendExternalResponse;
import com.bytedance.lark.pb.email.client.v1.MailGetScheduleMessageCountResponse;
import com.bytedance.lark.pb.email.client.v1.PermissionCode;
import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.bytedance.lark.pb.email.client.v1.ProtocolConfig;
import com.bytedance.lark.rustclient.api.RustResponse;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.glue.TTRenderProcessGoneDetail;
import com.jaeger.library.StatusBarUtil;
import com.larksuite.component.ui.display.manager.zoom.ZoomLevel6;
import com.larksuite.component.ui.loading.LKUIStatus;
import com.larksuite.component.ui.toast.LKUIToast;
import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder;
import com.larksuite.component.universe_design.dialog.UDDialogBuilder;
import com.larksuite.component.universe_design.notice.UDNotice;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.larksuite.framework.thread.ThreadUtils;
import com.larksuite.framework.utils.CollectionUtils;
import com.larksuite.framework.utils.FileNameUtils;
import com.larksuite.framework.utils.KeyboardUtils;
import com.larksuite.framework.utils.SizeUtils;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailConfig;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.MailLimits;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.action.DraftMailAction;
import com.ss.android.lark.mail.impl.action.EmlAsAttachmentMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentManager;
import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.compose.attachment.TopAttachmentManager;
import com.ss.android.lark.mail.impl.compose.calendarevent.CalendarEventInfoView;
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment;
import com.ss.android.lark.mail.impl.compose.inlineai.InlineAIController;
import com.ss.android.lark.mail.impl.compose.priority.PrioritySettingActivity;
import com.ss.android.lark.mail.impl.compose.subject.SubjectDelegateFactory;
import com.ss.android.lark.mail.impl.compose.subject.SubjectHost;
import com.ss.android.lark.mail.impl.compose.subject.SubjectView;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.entity.AddressType;
import com.ss.android.lark.mail.impl.entity.EmailAliasList;
import com.ss.android.lark.mail.impl.entity.MailAccountInfo2;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.entity.MailDraftCalendarEvent;
import com.ss.android.lark.mail.impl.entity.MailImage;
import com.ss.android.lark.mail.impl.entity.SenderInfo;
import com.ss.android.lark.mail.impl.home.HomeGuard;
import com.ss.android.lark.mail.impl.home.HomeRouter;
import com.ss.android.lark.mail.impl.mailtoolbar.ComposeWebView;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.attachment.AttachmentPlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.image.ImagePlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarPlugin;
import com.ss.android.lark.mail.impl.mailtoolbar.plugins.toolbar.ToolbarViewModel;
import com.ss.android.lark.mail.impl.monitor.ComposeMonitor;
import com.ss.android.lark.mail.impl.monitor.MailMonitor;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.QuoteMonitor;
import com.ss.android.lark.mail.impl.monitor.error.ErrorMonitor;
import com.ss.android.lark.mail.impl.monitor.event.CommentInterceptor;
import com.ss.android.lark.mail.impl.monitor.event.MailCloseEvent;
import com.ss.android.lark.mail.impl.monitor.event.MailMonitorEvent;
import com.ss.android.lark.mail.impl.monitor.event.MailTrackEvent;
import com.ss.android.lark.mail.impl.monitor.event.MonitorEventKey;
import com.ss.android.lark.mail.impl.monitor.event.SendMailEvent;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.AttachmentSettings;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.StorageLimitChecker;
import com.ss.android.lark.mail.impl.utils.AttachmentNameUtils;
import com.ss.android.lark.mail.impl.utils.ComposeFragmentHost;
import com.ss.android.lark.mail.impl.utils.DraftChecker;
import com.ss.android.lark.mail.impl.utils.DraftChecks;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.MailDraftUtils;
import com.ss.android.lark.mail.impl.utils.MailFileUtils;
import com.ss.android.lark.mail.impl.utils.MailStringUtils;
import com.ss.android.lark.mail.impl.utils.PrefsStore;
import com.ss.android.lark.mail.impl.utils.SchedulerUtils;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientFilterView;
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView;
import com.ss.android.lark.mail.impl.utils.recipient.SearchAddress;
import com.ss.android.lark.mail.impl.utils.toast.MailToast;
import com.ss.android.lark.mail.impl.utils.tokenautocomplete.TokenCompleteTextView;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionDialog2;
import com.ss.android.lark.mail.impl.view.dialog.action.ActionItemListener;
import com.ss.android.lark.mail.impl.view.dialog.action.item.DiscardDraftActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.PriorityActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.ReadReceiptActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.SaveDraftActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.ScheduleSendActionItem;
import com.ss.android.lark.mail.impl.view.dialog.action.item.SeparatelySendActionItem;
import com.ss.android.lark.mail.impl.view.titlebar.AbsButton;
import com.ss.android.lark.mail.impl.view.titlebar.TitleBar2;
import com.ss.android.lark.mail.impl.view.titlebar.button.MoreButton;
import com.ss.android.lark.mail.impl.view.titlebar.button.SendButton;
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment;
import com.ss.android.lark.mail.impl.widget.time.EditMultiTimeFragment;
import com.ss.android.lark.mail.impl.widget.time.TimeData;
import com.ss.android.lark.mail.userscope.rust.MailRustClient;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.pb.mails.CheckStorageLimitResponse;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import com.ss.android.lark.utils.UIHelper;

import composeapi.ComposeStateListener;
import contentapi.ContentListener;
import dimension.DimensionUtils;
import draftapi.DraftApi;
import draftcache.DraftCache;
import eventcenter.EventCenter;
import mailapi.DialogHelper;
import fromaddress.AddressViewModel;
import guide.GuideButtons;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import lifecycle.LifecycleListener;
import linetrace.LineTrace;
import listhook.ListHook;
import loading.TimePickerHelper;
import locator.ServiceLocator;
import logtrace.LogTrace;
import mvpbase.BaseView;
import org.json.JSONException;
import org.json.JSONObject;
import pageload.PageLoadTracker;
import sendaction.SendActionViewModel;
import session.SessionButtons;
import session.SessionListener;
import tracing.ErrorReporter;
import viewapi.ViewListener;
import viewhook.ViewHook;
import zoomlevel.ZoomLevelManager;
import zoomswitch.ZoomSwitch;

public class ComposeMailView extends BaseView<ComposePresenter> implements ComposeStateListener, ContentListener, LifecycleListener, SessionListener, ViewListener {
    private static final String TAG = "ComposeMailView";
    /**
     * Minimum gap in milliseconds between two keyboard-height reports sent from
     * ToolbarCallback.onKeyboardHeightChanged; a new height that arrives sooner is dropped rather
     * than queued.
     */
    private static final long REPORT_THROTTLE_MS = 50L;
    /**
     * Preferences key for the draft stored by onSaveInstanceState and copied into DraftCache by
     * onCreate; onSaveInstanceState and destroy spell out the same literal instead of using this
     * constant, so a rename has to change all three places.
     */
    private static final String EDITOR_CACHE_KEY = "LarkMailSP_current_draft";
    /**
     * Window in milliseconds after a mention starts during which onToolbarBoardHeightChanged
     * ignores board height changes, so the height set for the mention list is not overwritten by a
     * toolbar event arriving right after it.
     */
    private static final long INPUT_CHANGE_DURATION = 150L;

    /**
     * Failure kinds for onUploadRetryClick; checkAttachmentUploadFailure uses the same literals as
     * keys when it reads the presenter's failure-count map, so these values and the map keys must
     * stay in step.
     */
    private final static String UPLOAD_TARGET_IMAGES = "images";
    private final static String UPLOAD_TARGET_ATTACHMENTS = "attachments";

    /**
     * Recorded through NewStatistics by updateFromView each time it is called with addressChanged
     * set.
     */
    private static final String CHANGE_FROM_ACTION = "change_from"; // 切换发件人

    /**
     * Label passed to PrioritySettingActivity.launch; it has the same value as TAG, which
     * onPriorityTypeChanged compares the returned label with, so only priority results launched
     * with this label are applied to this view.
     */
    public static final String FROM_COMPOSE = "ComposeMailView";

    // 容纳该 View 的 Activity
    final BaseFragmentActivity activity;
    final UserScope2 userScope;
    /**
     * Created on the first updateTitleBarButtonList call against the button container inside
     * container, and reused for every later permission change.
     */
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
    @BindView(com.ss.android.lark.saxmsa667.R.id.compose_scrollview)
    ComposeScrollView mComposeScrollView;
    @BindView(com.ss.android.lark.saxmsa667.R.id.desp_fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(com.ss.android.lark.saxmsa667.R.id.loading_container)
    FrameLayout loadingContainer;
    @BindView(13374)
    View backBtn;
    @BindView(11356)
    LinearLayout mAttachmentBottomContainer;
    @BindView(11367)
    LinearLayout mAttachmentTopContainer;
    @BindView(14316)
    View mAttachmentTopContainerLine;
    @BindView(11368)
    HorizontalScrollView mAttachmentTopScroller;
    @BindView(R.id.mToolbarHeightView) View mToolbarHeightView;
    @BindView(14092)
    View subjectBottomLine;
    @BindView(12024)
    View mInlineAIPanelPlaceholder;
    @BindView(R.id.mail_webview_layout)
    LinearLayout mWebviewContainer;
    @BindView(R.id.tv_compose_from) TextView mFromContacts;
    @BindView(R.id.compose_root_draft_notice) UDNotice mDraftNotice;
    @BindView(R.id.view_subject_top_split) View mSubjectTopSplit;
    @BindView(R.id.mFromLayout) LinearLayout mFromLayout;

    /**
     * 收件人列表右侧布局
     */
    VisibleWrapper visibleWrapper;
    /**
     * Set through setViewDelegate; most handlers call it without a null check, and initViews needs
     * its attachment callback, so it must be set before onCreate.
     */
    ComposePresenter presenter;
    /**
     * Sender address in use. It is set only through setFromAddress and read by buildDraft, the
     * signature delegate, the search dependency and the outbound-restriction check.
     */
    MailAddress currentAddress;
    /**
     * Sender picker returned by showFromPicker, kept while it is open so the alias observer can
     * refresh its list; the picker's dismiss listener sets it back to null.
     */
    ActionDialog2 actionDialog;
    private final MailRustClient rustClient;

    private final CompositeDisposable disposables;
    private final String logTag;
    private ComposeWebView composeWebView;
    private AttachmentManager attachmentManager;
    private ComposeDialogHelper composeDialog;
    /**
     * True while recipients live in mSeparatelyBccContacts; buildDraft, collectRecipients, the
     * label and address helpers and the mention helpers all branch on it.
     */
    private boolean isSendSeparately;
    private ComposeMailAction composeAction;
    private PickerCallback pickerCallback;
    private final EditMultiTimeFragment.TimeEditListener timeEditListener;
    private MailPickerFragment pickerFragment;
    private EditMultiTimeFragment editTimeFragment;
    private EditNameFragment editNameFragment;
    private ValueAnimator animator;
    private ComposeFragmentHost activityHost;
    private SubjectView subjectView;
    private SendButton sendButton;
    private MailMonitorEvent monitorEvent;
    /**
     * Time of the last editor content change that passed the one-second guard, reset to 0 once a
     * save's body arrives. fetchDraftData hands it to the presenter as the last-saved stamp and
     * checkDraftBeforeExit uses it to ask whether the draft changed.
     */
    private long createTime;
    /**
     * Read and reset to false by onRenderProcessGone; while true, a renderer crash reloads the
     * editor at once without checking whether the app is in the foreground.
     */
    private boolean forceReload;
    /**
     * When true, getRecipients returns every address of a field, using type -1, instead of only
     * the requested recipient type.
     */
    private boolean readAllAddresses;
    /**
     * Last count reported by each recipient field through updateRecipient, keyed by the type
     * number passed in.
     */
    private final SparseIntArray addressCounts;
    // 远端上面限制，false，限制外发, true, 允许外发
    private final Map<String, Boolean> addressLimitCache;

    /**
     * Starts true and is cleared by markSendStarted. While false, refreshEditableState locks the
     * fields and setRecipientPickerVisible only updates the placeholder, leaving picker icons and
     * padding as they are.
     */
    private boolean isEditable;

    private boolean isPaused;

    /**
     * Set by onPreSend and cleared by onMentionFinished; checkReadyAndRun only runs onPreSend
     * while this is false, so the initial focus step runs once after each onMentionFinished.
     */
    private boolean enableAutoSave;
    private boolean isContentChanged;

    private ComposeListener callback;

    @Nullable
    private LKUIStatus loadingStatus;
    /**
     * Stored by every fetchDraftData call and read again when the body arrives;
     * onToolbarBoardHeightChanged also uses it to keep the toolbar placeholder sized from the
     * reported value even when that value is 0 or less.
     */
    private boolean isDraftChanged;
    private ImagePlugin imagePlugin;
    /**
     * Start of the current mention session in milliseconds, or 0 when none is open;
     * onToolbarBoardHeightChanged ignores changes within INPUT_CHANGE_DURATION of it.
     */
    private long draftStartTime;
    /**
     * Set once, on the first renderNormalDraft; editor content changes within one second of it are
     * not passed to the presenter unless alwaysNotifyContentChange is already true.
     */
    private long draftSavedAt;
    /**
     * Holds the toolbar board height in pixels that onToolbarBoardHeightChanged passes to
     * setCurrentPageIndex; 0 means no board is open, which the focus and tap handlers test before
     * acting.
     */
    private int currentPageIndex;
    /**
     * Total vertical scroll of the compose scroll view in dp, summed from absolute deltas on API
     * 23 and later.
     */
    private long scrollDistance;
    /**
     * Latest input method height in pixels from ToolbarCallback.onImeHeightChanged, read by the
     * subject view through SubjectHost.getImeHeight.
     */
    private int imeHeight;
    /**
     * Hides the loading view; renderNormalDraft posts it three seconds after a render when the
     * render timeout feature is on, and destroy removes it.
     */
    private final Runnable coverRunnable;
    private final EditNameFragment.NameEditListener editNameListener;
    private final SessionListener eventListener;
    private boolean hasFocusedEditor;
    /**
     * Set by checkReadyAndRun; once true, every editor content change reaches the presenter
     * without the one-second guard against draftSavedAt.
     */
    private boolean alwaysNotifyContentChange;
    /**
     * Tag of the CommentInterceptor belonging to the save in flight, or empty when none is
     * pending; a new fetchDraftData call finishes the earlier one as cancelled before starting its
     * own.
     */
    private String cachedText;
    /**
     * Keyboard heights already reported by ToolbarCallback; each distinct positive height is
     * reported at most once per view, and the list size is sent along as the count of distinct
     * heights.
     */
    private final List<Integer> pendingIndexes;
    private final Runnable pendingRunnable;
    private InlineAIController inlineAiManager;
    /**
     * Tracks the page state returned by getPageState; it is marked on first contentful paint and
     * when the page is hidden.
     */
    private final PageLoadTracker keyboardHelper;
    /**
     * Together with isDraftLoaded, set only by onMentionFinished; fetchDraftData refuses to save
     * and reports an error until this is true, and checkReadyAndRun needs both.
     */
    private boolean draftLoaded;
    private boolean isDraftLoaded;

    /**
     * Sending indicator created once by showSendingToast and registered with Watchers;
     * releaseDialog dismisses it and clears the field so the next send creates a new one.
     */
    private TimePickerHelper pendingLoader;

    /**
     * Mirrors the last expandAll value passed to toggleCcAndBcc.
     */
    private boolean hasPendingUpload;
    /**
     * Set by updateSharePermission; when send names are not supported, it decides whether an
     * already visible from row stays visible.
     */
    private boolean canEditShare;
    private final Runnable focusRunnable;
    private boolean focusOnEditor;

    private long lastReportTime;
    /**
     * Passed to ComposeMonitor.reportComposeDuration when finish runs.
     */
    private long lastClickTime;

    /**
     * Starts true; when false, updateFromContact shows the from row only if the account may send
     * as other addresses.
     */
    private boolean fromLayoutEnabled;

    /**
     * Stores the collaborators, creates the shared collections and callbacks, then binds views
     * from the window's decor view, so the activity must already have its content view set. View
     * setup itself waits for onCreate, which calls initViews.
     */
    public ComposeMailView(BaseFragmentActivity activity, UserScope2 userScope, ComposeMailAction composeAction, ComposeListener callback) {
        this.activity = activity;
        this.userScope = userScope;
        this.composeAction = composeAction;
        this.callback = callback;
        this.logTag = TAG;
        this.rustClient = userScope.getApiClient();
        this.disposables = new CompositeDisposable();
        this.addressCounts = new SparseIntArray();
        this.addressLimitCache = new HashMap<>();
        this.pendingIndexes = new ArrayList<>();
        this.keyboardHelper = new PageLoadTracker();
        // The monitor event may resolve to null; every use in this class checks it before starting
        // or ending a step.
        this.monitorEvent = ServiceLocator.get(MailMonitorEvent.class, activity);
        this.isEditable = true;
        this.fromLayoutEnabled = true;
        this.eventListener = this;
        // The three Runnables are stored once so the same instances can be posted and later
        // removed from the handler; a fresh lambda at each post could not be removed.
        this.pendingRunnable = this::onPreSend;
        this.focusRunnable = this::checkReadyAndRun;
        this.coverRunnable = () -> toggleLoadingView(false);
        this.timeEditListener = new EditMultiTimeFragment.TimeEditListener() {
            @Override
            public void onTimeSelected(TimeData time) {
                activityHost.removeFragment(editTimeFragment);
                // The picker returns seconds; multiplying by 1000 gives the millisecond schedule
                // time sendDraft expects, where any value above 0 marks the mail as scheduled.
                sendDraft(time.getStartTime() * 1000L, "schedule_send");
            }

            @Override
            public void onCancel() {
                activityHost.removeFragment(editTimeFragment);
            }
        };
        this.editNameListener = new EditNameFragment.NameEditListener() {
            @Override
            public void onConfirm(@NonNull String atKey, @NonNull String atName) {
                // Renames the mention in the editor before closing the name editor, so the change
                // is applied even if removal triggers other callbacks.
                composeWebView.updateMentionName(atKey, atName);
                activityHost.removeFragment(editNameFragment);
            }

            @Override
            public void onClose(@NonNull String atKey) {
                activityHost.removeFragment(editNameFragment);
            }
        };
        bindViews(activity.getWindow().getDecorView());
        // The inline AI controller exists only when AI is enabled for the user; the AI entry
        // points in this class check for null before using it.
        if (userScope.aiSettings().isEnabled()) {
            inlineAiManager = new InlineAIController(activity, userScope, mInlineAIPanelPlaceholder);
        }
    }

    /** Binds the fields of the compose layout, the views that the @BindView fields name. */
    private void bindViews(View root) {
        mToContacts = root.findViewById(R.id.mail_to_address_text_view);
        mCcContacts = root.findViewById(R.id.mail_cc_address_text_view);
        mBccContacts = root.findViewById(R.id.mail_bcc_address_text_view);
        mSeparatelyBccContacts = root.findViewById(R.id.mail_sbcc_address_text_view);
        mToPickerView = root.findViewById(R.id.mail_to_divider);
        mCcPickerView = root.findViewById(R.id.mail_cc_divider);
        mBccPickerView = root.findViewById(R.id.mail_bcc_divider);
        mSBccPickerView = root.findViewById(R.id.mail_sbcc_divider);
        container = root.findViewById(R.id.container);
        mCalendarEventInfoView = root.findViewById(R.id.mail_calendar_event_info_view);
        mComposeScrollView = root.findViewById(R.id.compose_scrollview);
        mFragmentContainer = root.findViewById(R.id.desp_fragment_container);
        loadingContainer = root.findViewById(R.id.loading_container);
        backBtn = root.findViewById(R.id.compose_back_button);
        mAttachmentBottomContainer = root.findViewById(R.id.compose_attachment_bottom_container);
        mAttachmentTopContainer = root.findViewById(R.id.compose_attachment_top_container);
        mAttachmentTopContainerLine = root.findViewById(R.id.compose_attachment_top_line);
        mAttachmentTopScroller = root.findViewById(R.id.compose_attachment_top_scroller);
        mToolbarHeightView = root.findViewById(R.id.mToolbarHeightView);
        subjectBottomLine = root.findViewById(R.id.compose_subject_bottom_line);
        mInlineAIPanelPlaceholder = root.findViewById(R.id.compose_inline_ai_placeholder);
        mWebviewContainer = root.findViewById(R.id.mail_webview_layout);
        mFromContacts = root.findViewById(R.id.tv_compose_from);
        mDraftNotice = root.findViewById(R.id.compose_root_draft_notice);
        mSubjectTopSplit = root.findViewById(R.id.view_subject_top_split);
        mFromLayout = root.findViewById(R.id.mFromLayout);
    }


    /**
     * Handed down through runSendChain and onLastStep to the body-fetch callback of the last step;
     * sendDraft supplies callbackToSend, while the schedule path in sendMailDirectly passes null.
     */
    interface DraftCallback {
        void onDraftLoaded(MailDraft draft, DraftChain.DraftSource source);
    }


    /**
     * Title bar buttons that updateTitleBarButtonList can build; updateSharePermission chooses
     * which of them to show.
     */
    enum ComposeAction {
        Send,
        More
    }


    /**
     * Chain step: when MailDraftUtils reports the draft needs confirmation and the mail is not
     * sent separately, a dialog asks the user. Confirming proceeds and counts a send-anyway;
     * cancelling ends the run as blocked. Otherwise the chain continues at once.
     */
    final void checkBeforeSend(MailDraft draft, DraftChain.DraftSource source) {
        if (MailDraftUtils.needsSendConfirm(draft) && !isSendSeparately) {
            hideInputMethod();
            getComposeDialog().showSendConfirmDialog(
                    (dialog, which) -> onConfirmSendAnyway(source, dialog, which),
                    (dialog, which) -> onSendCancelled(source, dialog, which)
            );
        } else {
            source.proceed();
        }
    }


    /**
     * Field that mentioned recipients are added to or removed from: the separate field in separate
     * mode, To otherwise.
     */
    private RecipientSelectView getPrimaryRecipientView() {
        return isSendSeparately ? mSeparatelyBccContacts : mToContacts;
    }


    private void showWebViewKeyboard() {
        if (composeWebView != null && activity != null) {
            LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "3959");
            Log.i("ComposeMailView", "showWebViewKeyBoard");
            // Opens the soft keyboard for the editor web view; skipped when the editor has been
            // released.
            new KeyboardUtils.KeyboardShower(activity, composeWebView).show();
        }
    }


    /**
     * Rebuilds the title bar buttons from the action list; null, as toggleLoadingView and the
     * view-only permissions pass, leaves the bar with no buttons. Afterwards the send button state
     * is recomputed from hasRecipients.
     */
    private void updateTitleBarButtonList(ComposeAction[] actions) {
        LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1825");
        Log.i("ComposeMailView", "updateTitleBarButtonList");
        ArrayList<AbsButton> buttons = new ArrayList<>();
        int count = actions == null ? 0 : actions.length;
        for (int index = 0; index < count; index++) {
            AbsButton button;
            switch (actions[index]) {
                case Send: {
                    // A new Send button replaces the stored sendButton so setSendButtonEnabled
                    // reaches the visible one; when no Send action is requested the earlier
                    // reference stays.
                    SendButton newSendButton = new SendButton(view -> onSendButtonClick(view));
                    button = newSendButton;
                    sendButton = newSendButton;
                    break;
                }
                case More: {
                    button = new MoreButton(view -> onMoreButtonClick(view));
                    // The More button is registered with the session and guide helpers, which the
                    // Send button is not.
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
        // The title bar is created on first use against the button container found inside
        // container.
        if (titleBar == null) {
            titleBar = new TitleBar2(activity,
                    (ViewGroup) container.findViewById(R.id.operation_title_bar_operation_button_container));
        }
        titleBar.setButtons(buttons);
        setSendButtonEnabled(hasRecipients());
    }


    /**
     * Reads addresses of the given type from view, or every address of allView with type -1 when
     * readAllAddresses is set; each caller in this class passes the same field for both.
     */
    private List<MailAddress> getRecipients(RecipientSelectView view, RecipientSelectView allView, int recipientType) {
        if (readAllAddresses) {
            return allView.getAddresses(-1);
        }
        return view.getAddresses(recipientType);
    }


    private void onRecipientsLimitedStep(MailDraft draft, DraftChain.DraftSource source) {
        // Wrapper so the chain builder can refer to the recipient-limit check by a step of its
        // own.
        checkDraftLimit(draft, source);
    }


    private void onCcPickerResult(int count) {
        // Reports a count change to updateRecipient under type 2.
        updateRecipient(2, count);
    }


    /**
     * Switches all four fields and the Cc/Bcc toggle into or out of separate mode, then places the
     * lists. In separate mode the three lists are concatenated in To, Cc, Bcc order and replace
     * the separate field's content; otherwise each list is added to its own field, each timed as a
     * monitor step. Example: to=[a], cc=[b], bcc=[] in separate mode gives the separate field [a,
     * b].
     */
    private void applyRecipientLists(boolean separately, List<MailAddress> to, List<MailAddress> cc, List<MailAddress> bcc, TextPaint paint) {
        List<MailAddress> allRecipients = new ArrayList<>();
        mToContacts.setInSeparately(separately);
        mCcContacts.setInSeparately(separately);
        mBccContacts.setInSeparately(separately);
        visibleWrapper.setSendSeparately(separately);
        mSeparatelyBccContacts.setInSeparately(separately);
        if (separately) {
            allRecipients.addAll(to);
            allRecipients.addAll(cc);
            allRecipients.addAll(bcc);
            mSeparatelyBccContacts.setAddresses(allRecipients);
        } else {
            if (monitorEvent != null) {
                monitorEvent.startStep("Recipients", "ToAddRecipientByCollapsing");
            }
            mToContacts.addAddresses(to, paint);
            if (monitorEvent != null) {
                monitorEvent.endStep("Recipients", "ToAddRecipientByCollapsing");
                monitorEvent.startStep("Recipients", "CcAddRecipientByCollapsing");
            }
            mCcContacts.addAddresses(cc, paint);
            if (monitorEvent != null) {
                monitorEvent.endStep("Recipients", "CcAddRecipientByCollapsing");
                monitorEvent.startStep("Recipients", "BccAddRecipientByCollapsing");
            }
            mBccContacts.addAddresses(bcc, paint);
            if (monitorEvent != null) {
                monitorEvent.endStep("Recipients", "BccAddRecipientByCollapsing");
            }
            LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "3107");
            Log.i("ComposeMailView", "onSendSeparatelyContractChanged");
        }
    }


    /**
     * Builds a new MailDraft from the current UI on every call: draft id from the presenter's
     * draft when it has one, sender, mode, recipients, calendar event and finally subject. In
     * separate mode To and Cc are empty and Bcc holds the separate field. Lists are copied into
     * new ArrayLists, so the draft does not share the lists the fields returned.
     */
    protected MailDraft buildDraft() {
        List<MailAddress> toContacts = getRecipients(mToContacts, mToContacts, 1);
        List<MailAddress> ccContacts = getRecipients(mCcContacts, mCcContacts, 2);
        List<MailAddress> bccContacts = getRecipients(mBccContacts, mBccContacts, 3);

        MailDraft draft = new MailDraft();
        if (presenter != null) {
            // The id links this snapshot to the draft the presenter already tracks; without a
            // presenter draft the id is left unset.
            MailDraft mailDraft = presenter.getDraft();
            if (mailDraft != null) {
                draft.setDraftId(mailDraft.getDraftId());
            }
        }
        draft.setFrom(currentAddress);
        draft.setSendSeparately(isSendSeparately);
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
        // Wrapper used as the chain's cover-loading step.
        checkCoverUploading(source);
    }


    private void onBccPickerResult(int count) {
        // Reports a count change to updateRecipient under type 3.
        updateRecipient(3, count);
    }


    /**
     * Chain step for storage capacity. With unified storage the check is asynchronous and answered
     * in handleStorageLimitResponse, while an error lets the send continue through
     * onCheckStorageLimitFailed. Otherwise HomeGuard decides synchronously and a full store ends
     * the run as blocked.
     */
    private void checkStorageLimit(DraftChain.DraftSource source) {
        if (userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_UNIFIED_STORAGE)) {
            // Kept in disposables so destroy's clear() drops a result that arrives after the
            // screen is gone.
            disposables.add(StorageLimitChecker.check(userScope)
                    .observeOn(SchedulerUtils.mainThread())
                    .subscribe(
                            response -> handleStorageLimitResponse(source, response),
                            error -> onCheckStorageLimitFailed(source, error)
                    ));
            return;
        }
        if (HomeGuard.checkStorageFull(activityHost.getHostActivity(), userScope)) {
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }


    /**
     * Creates the dialog helper on first use and reuses it for every later dialog.
     */
    private ComposeDialogHelper getComposeDialog() {
        if (composeDialog == null) {
            composeDialog = new ComposeDialogHelper(activity, userScope);
        }
        return composeDialog;
    }


    private void onBccCountChanged(int count) {
        // Reports a count change to updateRecipient under type 3.
        updateRecipient(3, count);
    }


    /**
     * Schedule-send entry from the action menu. It runs the full check chain on the current draft
     * with no draft callback; when the chain completes without cancel it checks storage and then
     * resumeCompose queries the scheduled-mail count, which either opens the time editor or shows
     * the limit toast. Picking a time then calls sendDraft with that schedule time.
     */
    private void sendMailDirectly() {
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


    /**
     * Creates the time editor once with the default time and later only refreshes that default;
     * showFragment adds it on first use and shows the existing one afterwards.
     */
    private void showTimeEditor() {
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
                    // time comes in seconds and getMinTime returns milliseconds, so the time is
                    // scaled before comparing; true means the chosen time is earlier than allowed.
                    return getMinTime() > time * 1000L;
                }

                @Override
                public long getMinTime() {
                    long currentTime = System.currentTimeMillis();
                    // Example: at 12:01:30 the next mark is 12:05:00, only 3.5 minutes away, so
                    // the minimum becomes 12:10:00; at 12:00:30 the gap is 4.5 minutes and
                    // 12:05:00 stays the minimum.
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
     * Ends a send run: stops the attachment manager's send state, reports the close as blocked
     * when a check refused or as cancelled when the user backed out, calls EventCenter.release for
     * the activity and aborts the chain so no later step runs.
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


    /**
     * Chain step: a failed cover upload shows an alert with the failure title and description and
     * ends the run as blocked; otherwise the chain continues.
     */
    private void checkCoverFailed(DraftChain.DraftSource source) {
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
        // Wrapper used as the chain's cover-failed step.
        checkCoverFailed(source);
    }


    /**
     * Only the To row passes the visibility of the Cc/Bcc toggle, so its right padding can leave
     * room for that toggle's icon; the other rows pass GONE.
     */
    private void toggleToPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mToContacts, mToPickerView, hasFocus,
                container.findViewById(R.id.show_ccbcc).getVisibility());
    }


    /**
     * Used by the discard menu item. If the presenter reports a change status other than 1 for the
     * current draft and createTime, the save-draft dialog is shown and its button marks the send
     * as confirmed; with status 1 the screen exits through the presenter.
     */
    private void checkDraftBeforeExit() {
        if (presenter.getDraftChangeStatus(buildDraft(), createTime) != 1) {
            // Only makes sure the dialog helper exists; the save-draft dialog itself is shown
            // through a static call.
            getComposeDialog();
            ComposeDialogHelper.showSaveDraftDialog(activity, (dialog, which) -> onConfirmDismiss(dialog, which));
        } else {
            presenter.exitCompose(true);
        }
    }


    /**
     * Chain step for document links whose permission configs did not pass. The presenter drives
     * the dialog; a confirmation proceeds, a refusal ends the run as cancelled, and the input
     * method state is reset in both the show and refuse paths.
     */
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
                if (confirmed) {
                    source.proceed();
                } else {
                    ComposeMailView.this.hideInputMethod();
                    ComposeMailView.this.finishComposeSession(source, false);
                }
            }
        });
    }


    /**
     * Default for the schedule picker: start is now in seconds and the end is one hour ahead; if
     * the end lies more than 60 s past a five-minute boundary, 300 s are added. Example: an end at
     * 10:02:00, 120 s past 10:00, becomes 10:07:00; an end at 10:00:40 stays.
     */
    private TimeData buildDefaultTime() {
        long entryTime = (System.currentTimeMillis() + 3600000L) / 1000L;
        long ceilTime = entryTime - entryTime / 300L * 300L > 60L ? entryTime + 300L : entryTime;
        return new TimeData(System.currentTimeMillis() / 1000L, ceilTime, false, TimeZone.getDefault().getID());
    }


    private void onUploadingStep(DraftChain.DraftSource source) {
        // Wrapper used as the chain's uploads-in-progress step.
        checkUploading(source);
    }


    private void toggleCcPicker(View view, boolean hasFocus) {
        // Focus handler for Cc: shows its picker icon while focused and hides it otherwise; the
        // Bcc and separate handlers below work the same way.
        setRecipientPickerVisible(mCcContacts, mCcPickerView, hasFocus, View.GONE);
    }


    /**
     * Opens the contact picker seeded with all current recipients. initRecipientViews passes 1 to
     * 4 for the To, Cc, Bcc and separate picker buttons; PickerCallback routes chosen addresses by
     * pick type 2, 3 and 4 to Cc, Bcc and the separate field, and anything else to To. The
     * fragment is created once and later only gets new data.
     */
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


    /**
     * Flips separate sending. Turning it on merges the To, Cc and Bcc addresses into the separate
     * field; turning it off empties the three fields and moves every separate-field address into
     * To, leaving Cc and Bcc empty. The presenter then learns the new normal-send state and the
     * keyboard opens on the field now in use.
     */
    private void toggleSeparateBcc() {
        isSendSeparately = !isSendSeparately;
        if (isSendSeparately) {
            List<MailAddress> to = getRecipients(mToContacts, mToContacts, 1);
            List<MailAddress> cc = getRecipients(mCcContacts, mCcContacts, 2);
            refreshRecipients(true, to, cc, getRecipients(mBccContacts, mBccContacts, 3));
        } else {
            mToContacts.clear();
            mCcContacts.clear();
            mBccContacts.clear();
            List<MailAddress> sendSeparatelyContacts = getRecipients(mSeparatelyBccContacts, mSeparatelyBccContacts, -1);
            refreshRecipients(false, sendSeparatelyContacts, new ArrayList<>(), new ArrayList<>());
        }
        presenter.onNormalSendChanged(!isSendSeparately);
        highlightRecipientView(isSendSeparately ? mSeparatelyBccContacts : mToContacts);
    }


    /**
     * Clears the layout through ViewHook first; initWebView and destroy both use it, so a hook
     * sees every clear of the body container.
     */
    public static void removeAllViews(LinearLayout layout) {
        ViewHook.onCall("removeAllViews", null);
        layout.removeAllViews();
    }


    // Runs the pre-send checks in order; the last step receives the draft once all checks passed
    private void runSendChain(MailDraft draft, DraftChain.ChainListener listener, DraftCallback draftCallback,
            DraftChain.ChainListener resultListener, boolean isFinalSend) {
        // Steps run in the order added: storage, empty or invalid recipients, outbound
        // restriction, recipient limit, cover still loading, cover failure, uploads in progress,
        // upload failures, large-attachment conversion, and finally the body fetch. Reordering
        // changes which dialog the user meets first and which checks run before the body is
        // fetched.
        DraftChain.Builder builder = new DraftChain.Builder();
        builder.add("key_chain_capacity_limit", source -> checkCapacityLimit(source));
        builder.add("key_chain_invalid_recipients", source -> checkInvalidRecipients(draft, source));
        builder.add("key_chain_restrict_outbound", source -> checkRestrictOutbound2(draft, source));
        builder.add("key_chain_recipients_limited", source -> onRecipientsLimitedStep(draft, source));
        builder.add("key_chain_cover_loading", source -> onCoverLoadingStep(source));
        builder.add("key_chain_cover_failed", source -> onCoverFailedStep(source));
        builder.add("key_chain_uploading", source -> onUploadingStep(source));
        builder.add("key_chain_upload_failed", source -> onUploadFailedStep(source));
        builder.add("key_chain_translate_attachment", source -> onTranslateAttachmentStep(draft, source));
        builder.add("key_chain_last_step", source -> onLastStep(draft, draftCallback, resultListener, isFinalSend, source));
        // listener receives the chain's results and completion; isFinalSend travels with the last
        // step to the body-fetch callback.
        builder.withCallback(listener).build().start();
    }


    private void onUploadFailedStep(DraftChain.DraftSource source) {
        // Wrapper used as the chain's upload-failed step.
        checkAttachmentUploadFailure(source);
    }


    private void toggleBccPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mBccContacts, mBccPickerView, hasFocus, View.GONE);
    }


    /**
     * Used by the save-draft menu item. The title is the plural text for the number of items still
     * uploading; if that resolves empty, the failed-upload text is used instead. A non-empty text
     * asks for confirmation before finishCompose saves; an empty one saves at once.
     */
    private void showUploadingAlert() {
        String tipsUploading = MailStringUtils.getPluralString(R.string.Mail_Alert_ContentUploadingNowSaveToDelete_Title,
                presenter.getUploadingCount());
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


    /**
     * Adds through ListHook so list additions can be observed; the raw types accept buttons and
     * action items alike.
     */
    public static boolean addToList(ArrayList list, Object item) {
        ListHook.onCall(list, null);
        return list.add(item);
    }


    private void onTranslateAttachmentStep(MailDraft draft, DraftChain.DraftSource source) {
        // Wrapper used as the chain's large-attachment conversion step.
        checkTranslateAttachment(draft, source);
    }


    /**
     * Chain step: a draft whose total size is above MailConfig's maximum shows the size alert and
     * ends the run as blocked; a draft of exactly the maximum passes.
     */
    final void checkSizeLimit(MailDraft draft, DraftChain.DraftSource source) {
        LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "2149");
        Log.i("ComposeMailView", "checkExceedSizeAndSend");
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
        // The last step passes every argument on to checkAndSend, which fetches the body.
        checkAndSend(draft, source, draftCallback, resultListener, isFinalSend);
    }


    private void toggleSeparateBccPicker(View view, boolean hasFocus) {
        setRecipientPickerVisible(mSeparatelyBccContacts, mSBccPickerView, hasFocus, View.GONE);
    }


    /**
     * Applies display-name labels only to the fields used by the current mode, so hidden fields
     * keep their earlier labels.
     */
    private void setRecipientLabels(Map<String, String> labels) {
        if (isSendSeparately) {
            mSeparatelyBccContacts.setLabels(labels);
        } else {
            mToContacts.setLabels(labels);
            mCcContacts.setLabels(labels);
            mBccContacts.setLabels(labels);
        }
    }


    /**
     * Removes and destroys the picker and clears the field, so the next showContactPicker builds a
     * new one.
     */
    private void finishPicker() {
        if (pickerFragment != null) {
            activityHost.removeFragment(pickerFragment);
            pickerFragment.onDestroy();
        }
        pickerFragment = null;
    }


    /**
     * Chain step for a separate-send conflict reported by the presenter while in separate mode.
     * The first dialog listener turns separate mode off on the draft, resets its recipients and
     * proceeds; the second ends the run as blocked.
     */
    final void checkSendPermission(MailDraft draft, DraftChain.DraftSource source) {
        if (presenter.hasSendSeparatelyConflict() && isSendSeparately) {
            hideInputMethod();
            getComposeDialog().showSeparatelySendConflictDialog(
                    (dialog, which) -> onDiscardConfirmed(draft, source, dialog, which),
                    (dialog, which) -> onRestrictCancelled(source, dialog, which)
            );
        } else {
            source.proceed();
        }
    }


    /**
     * Recovers from a crashed editor renderer. Normally the compose module is told first; in the
     * foreground the editor reloads on the UI thread, in the background a ComposeMailActivity host
     * is asked to reload on resume. With forceReload set the reload happens at once. forceReload
     * is cleared in every case.
     */
    private void onRenderProcessGone() {
        if (!this.forceReload) {
            userScope.getComposeModule().onRenderProcessGone();
            if (userScope.environment().isForeground()) {
                LineTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "4001");
                Log.i("ComposeMailView", "onRenderProcessGone isAppFront now reloadWebView");
                HandlerUtils.runOnUiThread(new Runnable() {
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
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ComposeMailView.this.reloadWebView();
                }
            });
        }
        this.forceReload = false;
    }


    /**
     * Sends without separate mode: the draft's flag is cleared and its recipients reset before the
     * chain continues.
     */
    private static void onDiscardConfirmed(MailDraft draft, DraftChain.DraftSource source, DialogInterface dialog, int which) {
        draft.setSendSeparately(false);
        draft.resetRecipients();
        source.proceed();
    }


    /**
     * Stores the field's count, recomputes the send button from hasRecipients and pushes the full
     * recipient list of the current mode to the presenter.
     */
    private void updateRecipient(int type, int count) {
        addressCounts.put(type, count);
        setSendButtonEnabled(hasRecipients());
        final List<MailAddress> addresses = collectRecipients();
        presenter.updateRecipients(addresses);
    }


    /**
     * Updates addresses in the fields of the current mode with the map's entries, which are keyed
     * by address string.
     */
    private void fillRecipientAddresses(Map<String, MailAddress> educatedAddresses) {
        if (isSendSeparately) {
            mSeparatelyBccContacts.updateAddresses(educatedAddresses);
        } else {
            mToContacts.updateAddresses(educatedAddresses);
            mCcContacts.updateAddresses(educatedAddresses);
            mBccContacts.updateAddresses(educatedAddresses);
        }
    }


    /**
     * Refreshes display names only when there is at least one recipient.
     */
    private void syncRecipientsIfNotEmpty() {
        final List<MailAddress> addresses = collectRecipients();
        if (!CollectionUtils.isEmpty(addresses)) {
            updateAddressNames(addresses);
        }
    }


    /**
     * Reuses the name editor when it exists, updating its name and opening the keyboard; otherwise
     * creates it with editNameListener. The status bar takes the float background colour while the
     * editor shows.
     */
    private void showEditNameFragment(String entityID, String name) {
        // 统计曝光相关
        NewStatistics.reportEditNameView();

        boolean isNewOne = false;
        if (editNameFragment != null) {
            editNameFragment.updateName(name, entityID);
            editNameFragment.showKeyboard();
        } else {
            isNewOne = true;
            editNameFragment = EditNameFragment.create(entityID, name);
            editNameFragment.setListener(editNameListener);
        }
        StatusBarUtil.setColorNoTranslucent(this.activityHost.getHostActivity(),
                UIHelper.getColor(com.ss.android.lark.saxmsa667.R.color.bg_float_base));

        showFragment(this.activityHost, editNameFragment, isNewOne);
    }


    /**
     * 创建 loading 状态视图
     */
    private void ensureLoadingStatus() {
        // The loading overlay is built once over loadingContainer at half opacity and reused by
        // toggleLoadingView.
        if (loadingStatus == null) {
            LKUIStatus.Builder builder = new LKUIStatus.Builder(loadingContainer);
            builder.setAlpha(0.5);
            loadingStatus = builder.build();
        }
    }


    private static void cancelLoadingToast() {
        // Static so it can be posted as a plain delayed task from hideInputMethod.
        LKUIToast.cancelLoading();
    }


    /**
     * Wires the four recipient fields: picker buttons, contact types, prefixes, count and focus
     * listeners, callbacks that forward added and removed tokens to the presenter, address
     * interceptors and the search scope. Cc and Bcc start folded through toggleCcAndBcc(false). It
     * reads activityHost, so setComposeHost must come first.
     */
    private void initRecipientViews() {
        visibleWrapper = new VisibleWrapper(container.findViewById(com.ss.android.lark.saxmsa667.R.id.show_ccbcc));
        visibleWrapper.setOnToggleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle always expands; folding again happens only through
                // toggleCcAndBcc(false) calls elsewhere.
                toggleCcAndBcc(true);
            }
        });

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
        // The separate field uses contact type 3, the same as Bcc.
        mSeparatelyBccContacts.setMailContactsType(3);
        if (userScope.getFeatureGating().isRecipientEnhanceEnabled()) {
            // The extra activity wiring happens only when the recipient enhancement feature is on.
            mToContacts.initWithActivity(activity);
            mCcContacts.initWithActivity(activity);
            mBccContacts.initWithActivity(activity);
            mSeparatelyBccContacts.initWithActivity(activity);
        }
        if (monitorEvent != null) {
            monitorEvent.startStep("Recipients", "Prefix");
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
        // Marks this field as the separate-send one; the other three are switched in and out of
        // that mode by applyRecipientLists.
        mSeparatelyBccContacts.setSeparatelyMode(true);
        toggleCcAndBcc(false);
        if (monitorEvent != null) {
            monitorEvent.endStep("Recipients", "Prefix");
        }

        // Each field's count change ends in updateRecipient, which refreshes the send button and
        // the presenter's recipient list.
        mToContacts.setAddressCountChange(ComposeMailView.this::selectFirstGroupItem);

        mCcContacts.setAddressCountChange(ComposeMailView.this::onBccCountChanged);

        mBccContacts.setAddressCountChange(ComposeMailView.this::onCcPickerResult);

        mSeparatelyBccContacts.setAddressCountChange(ComposeMailView.this::onBccPickerResult);

        mToContacts.setOnFocusChangeListener(ComposeMailView.this::toggleToPicker);

        mCcContacts.setOnFocusChangeListener(ComposeMailView.this::toggleCcPicker);

        mBccContacts.setOnFocusChangeListener(ComposeMailView.this::toggleBccPicker);

        mSeparatelyBccContacts.setOnFocusChangeListener(ComposeMailView.this::toggleSeparateBccPicker);

        mToContacts.setCallback(new TokenCompleteTextView.RecipientCallback<MailAddress>() {
            @Override
            public void onHeightChanged() {
                // When the To field grows, scrolls so its bottom edge stays in view, leaving 48 dp
                // of the field above the visible end.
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

        mToContacts.setInterceptObjectListener(new RecipientSelectView.InterceptObjectListener() {

            @Override
            public MailAddress resolveAddress(MailAddress rawAddress) {
                // The presenter may replace a typed address before it becomes a token; Cc and Bcc
                // below use the same hook.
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

        // The separate field keeps typed addresses unchanged, while the other three fields let the
        // presenter resolve them; it also has no add or remove callback forwarding to the
        // presenter.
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

        // Search in every field is scoped by the sender, read through this reference at search
        // time rather than captured now.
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


    /**
     * Makes the fragment container visible, then adds the fragment into it the first time or shows
     * the existing instance.
     */
    private void showFragment(ComposeFragmentHost windowHandler, Fragment fragment, boolean isNewOne) {
        mFragmentContainer.setVisibility(View.VISIBLE);

        if (isNewOne) {
            windowHandler.addFragment(fragment, mFragmentContainer.getId());
        } else {
            windowHandler.showFragment(fragment);
        }
    }


    /**
     * Drops the editor and makes the presenter reload, so the content is rendered again under the
     * new locale.
     */
    private void onLanguageChanged(Locale locale) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "400");
        Log.i("ComposeMailView", "onLanguageChangeListener");
        releaseWebView();
        presenter.reload();
    }


    /**
     * Chain step for large attachments going to at least one recipient outside the organisation.
     * When conversion is allowed the first listener proceeds unchanged and the second converts
     * large attachments before proceeding; otherwise dismissing the notice ends the run as
     * cancelled while its button proceeds.
     */
    final void checkLargeFileAndSend(MailDraft draft, DraftChain.DraftSource source) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "2301");
        Log.i("ComposeMailView", "checkLargeFileAndSend");
        if (draft.hasLargeAttachment() && !draft.isAllInternalRecipients()) {
            hideInputMethod();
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


    private static void onCancelLargeFileSend(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Continues the chain without converting attachments.
        source.proceed();
    }


    private void cancelLargeFileSend(DraftChain.DraftSource source, DialogInterface dialog) {
        finishComposeSession(source, false);
    }


    private void saveDraftAndSend(MailDraft draft, DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Converts the draft's large attachments before continuing.
        attachmentManager.convertLargeAttachments(draft);
        source.proceed();
    }


    /**
     * Ignored once the host activity is gone. A count of 100 or more scheduled mails shows the
     * limit toast; a lower or missing count opens the time editor. Example: a count of 99 opens
     * the editor, 100 does not.
     */
    private void onScheduleCountLoaded(RustResponse response) throws Exception {
        if (isHostActivityDestroyed()) {
            return;
        }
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
        if (isHostActivityDestroyed()) {
            return;
        }
        // A failed count query does not block scheduling; the time editor opens anyway.
        showTimeEditor();
    }


    /**
     * Runs once after the draft is loaded: marks auto save as started, and unless the mail is sent
     * as an EML attachment, places the initial focus through onDraftReady.
     */
    private void onPreSend() {
        enableAutoSave = true;
        if (composeAction instanceof EmlAsAttachmentMailAction) {
            return;
        }
        onDraftReady(true);
        if (isContentChanged) {
            focusEditor();
        }
    }


    /**
     * Applies a priority returned from the settings screen to the presenter and the subject view;
     * skipped when the activity is gone or the subject view does not exist yet.
     */
    private void onPriorityChanged(PriorityType priorityType) {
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


    /**
     * Chain step: when the draft itself needs confirmation the run ends as blocked first and then
     * the confirmation dialog is shown, so the dialog cannot resume this run.
     */
    final void checkMailNeedsConfirm(MailDraft draft, DraftChain.DraftSource source) {
        if (draft.needsSendConfirm()) {
            hideInputMethod();
            finishComposeSession(source, true);

            getComposeDialog().showSendConfirmDialog(activity);
        } else {
            source.proceed();
        }
    }


    private void onHarmfulFileCancel(DraftChain.DraftSource source, DialogInterface dialog) {
        // Dismissing the harmful-file dialog ends the run as cancelled, not as blocked.
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "2278");
        Log.i("ComposeMailView", "checkHarmfulFileAndSend cancel");
        finishComposeSession(source, false);
    }


    private void onHarmfulFileDismissed(DraftChain.DraftSource source, DialogInterface dialog) {
        ErrorReporter.record("modules/biz/mail/mail/", "ComposeMailView", "2291");
        Log.i("ComposeMailView", "checkHarmfulFileAndSend cancel");
        finishComposeSession(source, false);
    }


    private static void onConfirmSendAnyway(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Used as the confirm listener of checkBeforeSend; proceeds and records the send-anyway
        // choice.
        source.proceed();
        NewStatistics.reportSendAction(NewStatistics.ReportKey.SEND_ANYWAY);
    }


    private static void onCancelHarmfulSend(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Continues the chain unchanged.
        source.proceed();
    }


    /**
     * Chain step for outbound restriction, keyed by the sender address in addressLimitCache. Only
     * an explicit false blocks; a missing entry counts as allowed. A draft whose recipients are
     * all internal still passes.
     */
    private void checkRestrictOutbound(final MailDraft draft, DraftChain.DraftSource source) {
        Boolean enabled = addressLimitCache.get(draft.getFrom() == null ? "" : draft.getFrom().getAddress());
        if (enabled != null && !enabled) {
            if (!draft.isAllInternalRecipients()) {
                hideInputMethod();
                finishComposeSession(source, true);

                // Marks restricted addresses in the fields of the draft's mode before the dialog
                // shows; its delete button removes them and shows a toast, the other only records
                // the click. Either way this run is already aborted, so the user has to press send
                // again.
                if (draft.isSendSeparately()) {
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
                                if (draft.isSendSeparately()) {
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


    /**
     * Chain step: a scheduled draft with a blank subject is refused with a dialog and ends as
     * blocked; immediate sends pass even with a blank subject.
     */
    final void checkSubjectAndSend(MailDraft draft, DraftChain.DraftSource source) {
        if (DraftChecker.isBlank(draft.getSubject()) && draft.getScheduleTime() > 0) {
            getComposeDialog().showEmptySubjectDialog();
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }


    /**
     * Removes risky attachments from both the attachment manager and the draft before continuing,
     * so the screen and the sent draft agree.
     */
    private void onSendDraftConfirmed(MailDraft draft, DraftChain.DraftSource source, DialogInterface dialog, int which) {
        attachmentManager.removeRiskyAttachments();
        draft.removeRiskyAttachments();
        source.proceed();

    }


    /**
     * Strips risky, large, invalid and, when the attachment setting is on, external attachments
     * from both the manager and the draft before continuing; the draft removals that depend on
     * compose type receive it from the presenter.
     */
    private void prepareDraftAndSend(MailDraft draft, DraftChain.DraftSource source, DialogInterface dialog, int which) {
        attachmentManager.removeRiskyAttachments();
        draft.removeRiskyAttachments();
        attachmentManager.removeLargeAttachments();
        draft.removeLargeAttachments(presenter.getComposeType());
        if (AttachmentSettings.isEnabled()) {
            attachmentManager.removeExternalAttachments();
            draft.removeExternalAttachments(presenter.getComposeType());
        }
        attachmentManager.removeInvalidAttachments();
        draft.removeInvalidAttachments();
        source.proceed();
    }


    private void onConfirmDismiss(DialogInterface dialog, int which) {
        // Closes the dialog and marks the send as confirmed on the presenter.
        dialog.dismiss();
        presenter.setSendConfirmed(true);
    }


    /**
     * Used as the cancel listener of checkBeforeSend; ends the run as blocked.
     */
    private void onSendCancelled(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
    }


    /**
     * Pushes sender info to the editor; skipped when the info is missing or no current address
     * with a non-empty address text is set.
     */
    private void applyFromAddress(SenderInfo from) {
        if (from == null || currentAddress == null || TextUtils.isEmpty(currentAddress.getAddress())) {
            return;
        }
        composeWebView.updateSender(from, currentAddress.getAddress());
    }


    // Counts the attachments flagged as potentially harmful.
    private int countHarmfulAttachments() {
        // With large-attachment management the presenter's own count is used; otherwise each local
        // attachment's file extension is tested. Example: three local attachments of which one has
        // a flagged extension give 1.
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
     * Chain step for harmful attachments. With large-attachment management the dialog shows the
     * harmful and total counts, and confirming strips every disallowed kind through
     * prepareDraftAndSend; otherwise confirming removes only risky attachments. Dismissing ends
     * the run as cancelled in both variants.
     */
    final void checkHarmfulFileAndSend(MailDraft draft, DraftChain.DraftSource source) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2244");
        Log.i("ComposeMailView", "checkHarmfulFileAndSend");
        int harmfulCount = countHarmfulAttachments();
        if (harmfulCount > 0) {
            hideInputMethod();
            if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                int attachmentCount = this.presenter.getLocalAttachments() != null ? this.presenter.getLocalAttachments().size() : 0;
                getComposeDialog().showLargeHarmfulAttachmentDialog(this.activity, harmfulCount, attachmentCount,
                        (dialog, which) -> prepareDraftAndSend(draft, source, dialog, which),
                        dialog -> onHarmfulFileDismissed(source, dialog));
            } else {
                getComposeDialog().showHarmfulAttachmentDialog(this.activity, harmfulCount,
                        (dialog, which) -> onSendDraftConfirmed(draft, source, dialog, which),
                        dialog -> onHarmfulFileCancel(source, dialog));
            }
        } else {
            source.proceed();
        }
    }


    private void onSendButtonClick(View v) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1833");
        Log.i("ComposeMailView", "sendButton onClick");
        // A schedule time of 0 means send now.
        sendDraft(0L, "send");
    }


    /**
     * Chain step for the presenter's own send confirmation: the first listener proceeds, the
     * second ends the run as blocked and records the secondary button click.
     */
    final void checkSendConfirmAndSend(MailDraft draft, DraftChain.DraftSource source) {
        if (this.presenter.needSendConfirm()) {
            NewStatistics.trackSendConfirmShown();
            hideInputMethod();
            getComposeDialog().showSendConfirmDialog(this.presenter.getSendConfirmContent(),
                    (dialog, which) -> proceedAfterDialog(source, dialog, which),
                    (dialog, which) -> sendMailAfterConfirm(source, dialog, which));
        } else {
            source.proceed();
        }
    }


    private void sendMailAfterConfirm(DraftChain.DraftSource source, DialogInterface dialogInterface, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
        NewStatistics.trackSendConfirmClick(NewStatistics.SendConfirmAction.SECONDARY_BUTTON);
    }


    /**
     * Clears focus, hides the toolbar keyboard panel and then opens the action menu anchored on
     * the button.
     */
    private void onMoreButtonClick(View v) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1840");
        Log.i("ComposeMailView", "MoreButton onClick");
        hideKeyboardAndClearFocus(v);
    }


    private void notifySendClick() {
        if (this.userScope.getUserScopeDepend().isSendClickTrackEnabled()) {
            // Notifies the send-action view model only when send-click tracking is enabled for the
            // user.
            new ViewModelProvider(this.activity).get(SendActionViewModel.class).onSendClick();
        }
    }


    // Shows an alert and stops sending when a recipient field is empty or holds an invalid address.
    private void checkRecipientsAndSend(MailDraft draft, DraftChain.DraftSource source) {
        // In separate mode only the draft's Bcc list and the separate field's illegal addresses
        // are checked. Otherwise the three lists must not all be empty, and then To, Cc and Bcc
        // are checked for illegal addresses in that order; the first address of the first
        // offending field is named. Each failure ends the run as blocked, and closing the alert
        // focuses that field.
        if (draft.isSendSeparately()) {
            if (draft.getBcc().isEmpty()) {
                getComposeDialog().showAlertDialog(this.activity, MailStringUtils.getString(R.string.Mail_Alert_InvaildEmailAddress),
                        (dialog, which) -> onEmptyToRecipientConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mSeparatelyBccContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mSeparatelyBccContacts.getIllegalEmailObjectList().get(0);
                // Fills the two placeholders of the tip template with the field label and the
                // offending address.
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_Sp))
                        .replace("{{emailAddress}}", address.getAddress());
                getComposeDialog().showAlertDialog(this.activity, message, (dialog, which) -> onSeparateBccConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
        } else {
            if (draft.getTo().isEmpty() && draft.getCc().isEmpty() && draft.getBcc().isEmpty()) {
                getComposeDialog().showAlertDialog(this.activity, MailStringUtils.getString(R.string.Mail_Alert_InvaildEmailAddress),
                        (dialog, which) -> onToConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mToContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mToContacts.getIllegalEmailObjectList().get(0);
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_To))
                        .replace("{{emailAddress}}", address.getAddress());
                getComposeDialog().showAlertDialog(this.activity, message, (dialog, which) -> onToConfirmAndReset(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mCcContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mCcContacts.getIllegalEmailObjectList().get(0);
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_Cc))
                        .replace("{{emailAddress}}", address.getAddress());
                getComposeDialog().showAlertDialog(this.activity, message, (dialog, which) -> onCcConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
            if (!this.mBccContacts.getIllegalEmailObjectList().isEmpty()) {
                MailAddress address = (MailAddress) this.mBccContacts.getIllegalEmailObjectList().get(0);
                String message = MailStringUtils.getString(R.string.Mail_Compose_InvalidSendTips)
                        .replace("{{ToCcBcc}}", MailStringUtils.getString(R.string.Mail_Normal_Bcc))
                        .replace("{{emailAddress}}", address.getAddress());
                getComposeDialog().showAlertDialog(this.activity, message, (dialog, which) -> onBccConfirm(dialog, which));
                hideInputMethod();
                finishComposeSession(source, true);
                return;
            }
        }
        source.proceed();
    }


    /**
     * Runs once from onCreate: reports readiness to the listener, initialises the recipient
     * fields, builds the subject view, hooks touch and scroll, sets up recipients and subject,
     * creates the editor, the back button, the attachment manager and the calendar-event actions,
     * then observes sender aliases and registers for events. The attachment manager is created
     * after initWebView, so it exists only from this point on.
     */
    private void initViews(final Bundle arguments) {
        this.callback.onReady(this);
        this.mToContacts.init(this.activity, this.userScope);
        this.mCcContacts.init(this.activity, this.userScope);
        this.mBccContacts.init(this.activity, this.userScope);
        // At the largest zoom level the recipient rows get a 45 dp minimum height.
        if (ZoomSwitch.isEnabled() && ZoomLevelManager.getZoomLevel() == ZoomLevel6.LARGE4) {
            this.mToContacts.setMinHeight((int) DimensionUtils.dp2px(45.0f));
            this.mCcContacts.setMinHeight((int) DimensionUtils.dp2px(45.0f));
            this.mBccContacts.setMinHeight((int) DimensionUtils.dp2px(45.0f));
        }
        this.mSeparatelyBccContacts.init(this.activity, this.userScope);
        this.pickerCallback = new PickerCallback();
        MailMonitorEvent subjectStartEvent = this.monitorEvent;
        if (subjectStartEvent != null) {
            subjectStartEvent.startStep("Cover", "createSubjectDelegate");
        }
        // The third argument is true for an existing draft or when a saved state is being
        // restored.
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
                ComposeMailView.this.focusEditor();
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
            subjectEndEvent.endStep("Cover", "createSubjectDelegate");
        }
        this.mToolbarHeightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the area below the editor focuses it unless it is already focused while
                // a toolbar board is open.
                if (ComposeMailView.this.composeWebView != null && (!ComposeMailView.this.composeWebView.isFocused() || ComposeMailView.this.currentPageIndex == 0)) {
                    ComposeMailView.this.focusEditor();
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
                    ComposeMailView.this.focusEditor();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 23) {
            this.scrollDistance = 0L;
            this.mComposeScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Sums absolute scroll deltas in dp. Example: scrolling down 30 dp and back up
                    // 10 dp adds 40.
                    ComposeMailView.this.scrollDistance += (long) UIHelper.px2dp(Math.abs(scrollY - oldScrollY));
                }
            });
        }
        MailMonitorEvent recipientStartEvent = this.monitorEvent;
        if (recipientStartEvent != null) {
            recipientStartEvent.startStep("Recipients", "initRecipientView");
        }
        initRecipientViews();
        MailMonitorEvent recipientEndEvent = this.monitorEvent;
        if (recipientEndEvent != null) {
            recipientEndEvent.endStep("Recipients", "initRecipientView");
        }
        MailMonitorEvent coverStartEvent = this.monitorEvent;
        if (coverStartEvent != null) {
            coverStartEvent.startStep("Cover", "initRecipientView");
        }
        this.subjectView.initView();
        MailMonitorEvent coverEndEvent = this.monitorEvent;
        if (coverEndEvent != null) {
            coverEndEvent.endStep("Cover", "initRecipientView");
        }
        initWebView();
        MailMonitorEvent attachmentStartEvent = this.monitorEvent;
        if (attachmentStartEvent != null) {
            attachmentStartEvent.startStep("From", "AttachmentViewContainer");
        }
        this.backBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$10", "866");
                Log.i("ComposeMailView", "onBackButtonClick onClick");
                // Clears focus and hides the toolbar keyboard panel before the presenter handles
                // back, so no panel stays open over the next screen.
                ComposeMailView.this.container.clearFocus();
                ToolbarViewModel toolbarViewModel = new ViewModelProvider(ComposeMailView.this.activity).get(ToolbarViewModel.class);
                if (toolbarViewModel != null) {
                    toolbarViewModel.onHideKeyboardPanel(ComposeMailView.this.activity);
                }
                ComposeMailView.this.presenter.onBackClick();
            }
        });
        // Attachments go above the body only when both the location feature flag and the user's
        // on-top setting are on; otherwise they go below the body.
        if (this.userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_ATTACHMENT_LOCATION) && this.userScope.getSettingProvider().getSetting().isAttachmentOnTopEnabled()) {
            TopAttachmentManager topAttachmentManager = new TopAttachmentManager(this.userScope, this.activity, this.mAttachmentTopContainer, this, this.presenter.getAttachmentCallback());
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
            attachmentEndEvent.endStep("From", "AttachmentViewContainer");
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
                // Loads the event details first so the delete dialog can add the video meeting
                // note when the event has a location.
                ComposeMailView.this.userScope.getComposeModule().getCalendarEventManager().loadEventInfo(new EventInfoCallback() {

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
                                // Clears the stored event, hides the card, marks the event as
                                // removed and tells the presenter before closing the dialog.
                                ComposeMailView.this.userScope.getComposeModule().getCalendarEventManager().setEventInfo("");
                                ComposeMailView.this.mCalendarEventInfoView.setVisibility(8);
                                ComposeMailView.this.userScope.getComposeModule().getCalendarEventManager().setEventRemoved(true);
                                ComposeMailView.this.presenter.onCalendarEventDeleted();
                                dialog.dismiss();
                                NewStatistics.trackCalendarEvent(NewStatistics.CalendarEventAction.DELETE);
                            }
                        });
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
            fromStartEvent.startStep("From", "observeFromAddress");
        }
        observeEmailAliases();
        MailMonitorEvent fromEndEvent = this.monitorEvent;
        if (fromEndEvent != null) {
            fromEndEvent.endStep("From", "observeFromAddress");
        }
        // The listener is removed again in destroy.
        this.userScope.getEventCenter().addEventListener(this.eventListener);
    }


    private void onEmptyToRecipientConfirm(DialogInterface dialog, int which) {
        // Closing the empty-recipient alert in separate mode focuses the separate field.
        requestFocusOnView(this.mSeparatelyBccContacts);
    }


    private void onCcConfirm(DialogInterface dialog, int which) {
        // Unfolds Cc before focusing it, since the field may be folded, then clears its typed
        // text; the Bcc handler below works the same way.
        mCcContacts.setInMore(false);
        requestFocusOnView(mCcContacts);
        mCcContacts.clearInput();
    }


    private void onBccConfirm(DialogInterface dialog, int which) {
        mBccContacts.setInMore(false);
        requestFocusOnView(mBccContacts);
        mBccContacts.clearInput();
    }


    private void onSeparateBccConfirm(DialogInterface dialog, int which) {
        requestFocusOnView(mSeparatelyBccContacts);
        mSeparatelyBccContacts.clearInput();
    }


    private void onToConfirmAndReset(DialogInterface dialog, int which) {
        requestFocusOnView(mToContacts);
        mToContacts.clearInput();
    }


    private void onToConfirm(DialogInterface dialog, int which) {
        requestFocusOnView(mToContacts);
    }


    /**
     * Makes the view focusable in both modes before requesting focus, then opens the keyboard on
     * it.
     */
    private void requestFocusOnView(TextView view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        highlightRecipientView(view);
    }


    /**
     * Opens the soft keyboard on the given view; null is ignored.
     */
    private void highlightRecipientView(TextView textView) {
        if (textView != null) {
            String message = "onFocusChanged showKeyboard：" + textView;
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3945");
            Log.i("ComposeMailView", message);
            KeyboardUtils.showKeyboard(textView);
        }
    }


    /**
     * Chain step: an empty subject or body asks the user; confirming proceeds and dismissing ends
     * the run as cancelled.
     */
    final void checkSubjectAndBodyEmpty(final MailDraft draft, final DraftChain.DraftSource source) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2681");
        Log.i("ComposeMailView", "checkSubjectAndBodyEmpty");
        if (MailStringUtils.isEmpty(draft.getSubject()) || MailStringUtils.isEmpty(draft.getBody())) {
            hideInputMethod();
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2684");
            Log.i("ComposeMailView", "sendButton onClick subject is empty or content is empty");
            getComposeDialog().showSubjectBodyEmptyDialog(activity,
                    (d, w) -> onEmptyContentConfirmed(source, d, w),
                    d -> onSubjectBodyEmptyCancel(source, d));
        } else {
            source.proceed();
        }
    }


    /** sendConfirmDialog 相关处理 */
    final void checkAndShowSendDialog(MailDraft draft, DraftChain.DraftSource source) {
        // Chain step driven by DraftChecks: when confirmation is needed, the first listener
        // proceeds and the second ends the run as blocked.
        if (!DraftChecks.isSendConfirmNeeded(draft)) {
            source.proceed();
            return;
        }
        hideInputMethod();
        getComposeDialog().showSendConfirmDialog(
                (d, w) -> proceedAfterDialog(source, d, w),
                (d, w) -> onConfirmSendYes(source, d, w));
    }


    private void checkDraftLimit(MailDraft draft, DraftChain.DraftSource source) {
        // DraftChecks reports how many recipients are over the limit; a positive count shows the
        // limit dialog, and closing it focuses the To field.
        int count = DraftChecks.getLimitExceedCount(draft);
        if (count > 0) {
            getComposeDialog().showLimitDialog(activity, count, (dialog, which) -> focusToRecipients(dialog, which));
            hideInputMethod();
            finishComposeSession(source, true);
        }
        source.proceed();
    }


    /**
     * Chain step behind a feature flag. It sums the sizes of local attachments and images and,
     * above the large-attachment threshold, asks the attachment helper to convert; the chain
     * continues in all cases. Example: attachments of 20 and 15 units plus an image of 10 give 45,
     * converted only if the threshold is below 45.
     */
    private void checkTranslateAttachment(MailDraft draft, DraftChain.DraftSource source) {
        boolean enable = Host.getInstance().getFeatureGatingDependency().isEnabled("larkmail.cli.largefile.phase2");
        String message = "checkTranslateAttachment FG: " + enable;
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2544");
        Log.i("ComposeMailView", message);
        if (!enable) {
            source.proceed();
            return;
        }
        List<LocalAttachment> attachments = presenter.getLocalAttachments();
        List<MailImage> images = presenter.getImages();
        long totalSize = 0L;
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


    /**
     * True when there is no host, no host activity, or the activity is destroyed; used to drop
     * late async results.
     */
    private boolean isHostActivityDestroyed() {
        return !(activityHost != null && activityHost.getHostActivity() != null)
                || activityHost.getHostActivity().isDestroyed();
    }


    /**
     * Runs the task only when storage allows. Unlike checkStorageLimit it guards a plain task:
     * with unified storage an over-limit result shows the limit dialog and an error still runs the
     * task; otherwise the task runs only when HomeGuard reports storage not full.
     */
    private void checkStorageThenRun(final Runnable task) {
        if (userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_UNIFIED_STORAGE)) {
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
            if (!HomeGuard.checkStorageFull(activityHost.getHostActivity(), userScope)) {
                task.run();
            }
        }
    }


    /**
     * Send names need their feature flag and a current profile whose protocol is not the EXCHANGE
     * constant; a missing profile counts as unsupported.
     */
    private boolean isSendNameSupported() {
        if (!userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME)) {
            return false;
        }
        MailAccountInfo2 accountInfo = userScope.accountManager().getCurrentProfile();
        return accountInfo != null && accountInfo.getProtocol() != ProtocolConfig.Protocol.EXCHANGE;
    }


    private void hideKeyboardAndClearFocus(View v) {
        container.clearFocus();
        // The toolbar keyboard panel is closed before the menu opens so the two do not overlap.
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(activity).get(ToolbarViewModel.class);
        if (null != toolbarViewModel) {
            toolbarViewModel.onHideKeyboardPanel(activity);
        }
        showActionDialog(v);
    }


    /**
     * Called wherever a send run stops: cancels the loading toast 50 ms later, re-enables the send
     * button according to hasRecipients after sendDraft disabled it, sets the monitor to idle and
     * sends the monitor event. The soft keyboard itself is left alone; hideKeyboard closes it.
     */
    final void hideInputMethod() {
        HandlerUtils.postDelayed(() -> cancelLoadingToast(), 50L);
        setSendButtonEnabled(hasRecipients());
        MailMonitor.getInstance().setStatus(MailMonitor.Status.IDLE);
        ServiceLocator.get(MonitorEventKey.class, activity).send();
    }


    /**
     * Observes sender aliases for the activity's lifetime. Each non-null list goes to the
     * presenter; with the send-name flag on and the action dialog open, its address picker is
     * refreshed with the new aliases, preselecting the current or default sender.
     */
    private void observeEmailAliases() {
        userScope.getAddressRepository().getSenderRepository().getEmailAliasesLiveData()
                .observe(activity, new Observer<EmailAliasList>() {
                    @Override
                    public void onChanged(EmailAliasList emailAliasList) {
                        if (emailAliasList != null) {
                            presenter.onEmailAliasesChanged(emailAliasList);
                        }
                        if (Host.getInstance().getFeatureGatingDependency()
                                .isEnabled(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME)
                                && emailAliasList != null) {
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

                    // Fills in the tenant id when the alias has no sort key, then makes it the
                    // sender and refreshes the from row as a change.
                    private void applyAliasAddress(MailAddress address) {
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


    /**
     * Whether the account may send as other addresses; this decides the separate-send menu item
     * and whether the from row is shown and switchable.
     */
    private boolean hasSendAddressPermission() {
        return userScope
                .getAddressRepository()
                .getSenderRepository()
                .canSendAs();
    }


    /**
     * Records the body HTML length as email_get_body_html data; a JSON failure is printed and an
     * empty record is still sent.
     */
    final void reportBodyHtmlLength(int length) {
        JSONObject data = new JSONObject();
        try {
            data.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MailMonitor.getInstance().record("email_get_body_html", data);
    }


    /**
     * Starts the schedule flow: marks the resume and queries the scheduled-mail count, whose
     * result picks the toast or the time editor.
     */
    private void resumeCompose() {
        ComposeMonitor.markResume();
        disposables.add(
                DialogHelper.observeEvents(rustClient)
                        .subscribe(this::onScheduleCountLoaded, this::onScheduleCountError)
        );
    }


    /**
     * Creates the editor web view, puts it in the body container and installs its callbacks: AI
     * invocation, clipboard and caret scrolling, renderer crash, toolbar, image plugin, mentions,
     * content changes, attachments and signatures, then loads the editor. reloadWebView runs it
     * again after releaseWebView, so each callback reaches the new instance through the field.
     */
    private void initWebView() {
        if (monitorEvent != null) {
            monitorEvent.startStep("WebView", "initWebView");
        }
        composeWebView = userScope.getComposeModule().createComposeWebView(activity,
                activityHost.getViewModelOwner(), "", activityHost.getLifecycleOwner());

        // Clears the previous web view when this runs again after a reload.
        if (mWebviewContainer.getChildCount() != 0) {
            removeAllViews(mWebviewContainer);
        }
        mWebviewContainer.addView(composeWebView.getWebView());
        composeWebView.setInvokeAIHandler(new InvokeAIHandler() {

            @Override
            public void onInvokeAI() {
                // Sub toolbars are cleared first so the AI panel is not covered.
                new ViewModelProvider(activity)
                        .get(ToolbarViewModel.class)
                        .clearSubToolbars();
                if (composeWebView != null) {
                    long time = System.currentTimeMillis();
                    Consumer<String> consumer = selectedText -> sendPromptDelayed(time, selectedText);
                    if (userScope.getWebViewSettings().isSelectionSupported()) {
                        composeWebView.getSelectedText(consumer);
                    } else {
                        // Without selection support the prompt is sent as if nothing were
                        // selected.
                        consumer.accept(null);// no selection support, fallback
                    }
                }
            }

            private void sendPromptDelayed(long time, final String selectedText) {
                InlineAIController mgr = inlineAiManager;
                if (mgr != null) {
                    // Waits until at least 300 ms have passed since the AI was invoked. Example: a
                    // selection returned after 120 ms waits another 180 ms; one returned after 400
                    // ms runs at once.
                    long duration = Math.max(0L, 300L - (System.currentTimeMillis() - time));
                    ThreadUtils.runOnUIThread(() -> sendPrompt(selectedText), duration);
                }
            }

            private void sendPrompt(final String selectedText) {
                // The whole draft is attached to the prompt only when the prompt feature flag is
                // on.
                final MailDraft draft = Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_AI_PROMPT_OPT) ? buildDraft() : null;
                inlineAiManager.sendRequest(new AiPromptRequest("", true, "", 0, "",
                        selectedText != null, selectedText == null ? "" : selectedText,
                        draft), false);
            }
        });

        composeWebView.setWebviewContentChangeCallback(new WebviewContentChangeCallback() {
            @Override
            public void onClipboardAction(String text) {
                // A copied quote is reported with the draft's id and subject; a plain copy is
                // passed to the compose module.
                if (TextUtils.equals("copyQuote", text)) {
                    MailDraft draft = buildDraft();
                    QuoteMonitor.reportQuoteCopied(
                            draft.getDraftId(),
                            draft.getSubject(),
                            QuoteMonitor.buildParams("", false));
                } else if (TextUtils.equals("copy", text)){
                    userScope.getComposeModule().copySelection();
                }
            }

            @Override
            public void scrollTo(int y) {
                mComposeScrollView.smoothScrollTo(0, y);
            }

            @Override
            public void onCaretChanged(int y, boolean isLongTouch) {
                // Scrolls by the caret offset only when it is negative or the editor is focused,
                // and not while the inline AI placeholder is visible with a non-zero height; the
                // 100 ms delay lets layout settle first.
                if (y < 0 || composeWebView.getWebView().isFocused()) {
                    if (mInlineAIPanelPlaceholder.getVisibility() == View.VISIBLE) {
                        if (mInlineAIPanelPlaceholder.getLayoutParams().height != 0) {
                            return;
                        }
                    }
                    mComposeScrollView.postDelayed(() -> scrollComposeBy(y), 100);
                } else {
                    return;
                }

            }

            private void scrollComposeBy(int y) {
                mComposeScrollView.smoothScrollBy(0, y);
            }
        });
        // Connects the editor to the presenter, this view and the compose action.
        composeWebView.bind(presenter, this, activity, composeAction);

        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3192");
        Log.i("ComposeMailView", "[MailComposeRenderProcessGone] ComposeMailView initLowApi");
        composeWebView.setRenderProcessGoneListener(new IWebViewExtension.RenderProcessGoneListener() {
            @Override
            public boolean onRenderProcessGone(WebView view, TTRenderProcessGoneDetail detail) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$46", "3196");
                final String message = "onRenderProcessGone 11";
                Log.i(message);
                ComposeMailView.this.onRenderProcessGone();
                return true;
            }
        });

        // 工具条回调
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(activity).get(ToolbarViewModel.class);
        toolbarViewModel.setToolbarCallback(new ToolbarCallback());

        // The image plugin is scoped to the host's ViewModel owner when there is one, and to the
        // activity otherwise.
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
                // Clearing the mention start lets the next board height change through
                // onToolbarBoardHeightChanged.
                draftStartTime = 0L;
                // Animates the toolbar placeholder to 1 px when no board is open, or to the board
                // height plus the menu height otherwise.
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

                // Height is the larger of the space from the toolbar's screen top to the menu's
                // bottom and the board plus menu plus mention list height. Example: a scroll view
                // 1600 px high, a 400 px menu and a toolbar top at 1800 px give 200, so the
                // default height wins when it is larger.
                int defaultHeight = currentPageIndex + UIHelper.getDimens(R.dimen.toolbar_menu_height) + UIHelper.getDimens(R.dimen.mail_mention_select_list_height);

                int toolBarTop[] = new int[2];
                mToolbarHeightView.getLocationOnScreen(toolBarTop);

                int height = Math.max(mComposeScrollView.getHeight() + menuHeight - toolBarTop[1], defaultHeight);

                params.height = height;
                mToolbarHeightView.setLayoutParams(params);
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
                // Animates over 300 ms; the running animator is kept so releaseWebView and destroy
                // can cancel it.
                animator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(300);
                animator.addUpdateListener(animation -> updateToolbarHeight(animation));
                animator.start();
            }

            private void updateToolbarHeight(ValueAnimator animation) {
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
                // Changes within one second of the first render are dropped unless
                // alwaysNotifyContentChange is set. Example: a render at t, a change at t+400 ms
                // is ignored, one at t+1200 ms updates createTime and reaches the presenter.
                if (alwaysNotifyContentChange || currentTimeMillis - draftSavedAt > 1000) {
                    ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$48", "3276");
                    final String message = "onContentChange";
                    Log.i("ComposeMailView", message);
                    createTime = currentTimeMillis;
                    presenter.onContentChanged();
                }
            }
        });

        // The editor is loaded only after all callbacks above are installed, so early events are
        // not lost.
        hasFocusedEditor = true;
        composeWebView.loadEditor();

        // 附件回调
        new ViewModelProvider(activity)
                .get(AttachmentPlugin.class)
                .setDelegate(this);
        // Signature handling is wired only when signatures are enabled; it also follows sender
        // changes through applyFromAddress.
        if (userScope.getSignatureConfig().isSignatureEnabled()) {
            new ViewModelProvider(activity)
                    .get(SignatureViewModel.class)
                    .setDelegate(new SignatureViewModel.SignatureDelegate() {
                        @Override
                        public void setSignature(String signature) {
                            composeWebView.setSignature(signature);
                        }

                        @Override
                        public Boolean isMailGroup() {
                            // Null when no sender is set, so the caller can tell an unknown sender
                            // from one that is not a mail group.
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
            userScope.getAddressRepository().getSenderRepository().getFromAddressLiveData()
                    .observe(activity, mailAddress -> applyFromAddress(mailAddress));
        }
        if (monitorEvent != null) {
            monitorEvent.endStep("WebView", "initWebView");
        }
    }


    /**
     * Opens the action menu with the subject, or the empty-title text, and a from line. Items are
     * added by feature flags and permissions, and display types round the group ends. Example with
     * every item: priority top, read receipt bottom, separate send top, schedule square, save
     * square, discard bottom.
     */
    private void showActionDialog(View parent) {
        final String subject = subjectView.getSubject();
        String from = "";
        if (currentAddress != null) {
            from = currentAddress.getDisplayName();
        }
        if (!TextUtils.isEmpty(from)) {
            from = MailStringUtils.getString(R.string.Mail_Normal_FromColon) + from;
        }
        // An empty subject shows the empty-title text instead.
        final String title = TextUtils.isEmpty(subject) ?
                MailStringUtils.getString(R.string.Mail_ThreadList_TitleEmpty) : subject;
        ActionDialog.Info i = new ActionDialog.Info(R.drawable.ud_icon_mail_filled, title, from);
        ArrayList<ActionDialog.ActionItem> items = new ArrayList<>();
        // 邮件优先级
        PriorityActionItem priorityActionItem = new PriorityActionItem();
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_PRIORITY)) {
            priorityActionItem.arrowText = MailStringUtils.getPriorityText(presenter.getPriority());
            priorityActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.CIRCLE);
            addToList(items, priorityActionItem);
        }
        // 已读回执
        ReadReceiptActionItem readReceiptActionItem = new ReadReceiptActionItem();
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_READ_RECEIPT)) {
            readReceiptActionItem.switchOn = presenter.isReadReceipt();
            readReceiptActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.CIRCLE);
            addToList(items, readReceiptActionItem);
        }
        // 优先级和已读回执同时存在
        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_PRIORITY)
                && Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_READ_RECEIPT)) {
            priorityActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);
            readReceiptActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.BOTTOM_CIRCLE);
        }
        // Tracks whether a group top is already placed, so the first of separate send, schedule
        // and save gets the rounded top. Example: no send-as permission and external sending
        // limited gives save top and discard bottom.
        boolean needTopRadius = false;
        if (hasSendAddressPermission()) {
            // 该功能上方需要是圆角
            SeparatelySendActionItem separatelSendActionItem = new SeparatelySendActionItem(isSendSeparately
                    ? UIHelper.getString(R.string.Mail_Compose_CancelSp)
                    : UIHelper.getString(R.string.Mail_Compose_SendSeparately));
            separatelSendActionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);
            addToList(items, separatelSendActionItem);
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
            addToList(items, actionItem);
            needTopRadius = true;
        }
        final SaveDraftActionItem actionItem = new SaveDraftActionItem();
        if (!needTopRadius) {
            actionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.TOP_CIRCLE);

        } else {
            actionItem.setDisplayType(ActionDialog.ActionItem.DisplayType.SQUARE);
        }
        addToList(items, actionItem);

        final DiscardDraftActionItem actionItem1 = new DiscardDraftActionItem();
        actionItem1.setDisplayType(ActionDialog.ActionItem.DisplayType.BOTTOM_CIRCLE);
        addToList(items, actionItem1);

        ActionItemListener listener = new ActionItemListener() {
            // Each menu item maps to a flow here: schedule send to sendMailDirectly, discard to
            // checkDraftBeforeExit, save to showUploadingAlert, separate send to
            // toggleSeparateBcc.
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
                    // The switch state read from the item is recorded and then applied to the
                    // presenter.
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
        // The dialog takes the container's current size.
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
        return view != null && view.getVisibility() == View.VISIBLE && view.isEnabled();
    }


    private void showSendingToast(String message) {
        // Only the first call creates the sending indicator; later calls keep the existing one and
        // its text until releaseDialog clears it.
        if (pendingLoader == null) {
            pendingLoader = new TimePickerHelper(message, userScope);
            Watchers.register(pendingLoader);
        }
    }


    /**
     * Fills addressLimitCache for the sender. With external sending limited in settings the sender
     * is recorded as allowed without a query. Otherwise the result is queried, and an error or an
     * empty response also records it as allowed.
     */
    private void requestCanSendExternal(final MailAddress a) {
        if (!userScope.getMailSettings().isExternalLimited()) {
            userScope.getApiClient().queryCanSendExternal(new ResultCallback<MailCanSendExternalResponse>() {
                @Override
                public void onError(ErrorResult errorResult) {
                    Log.w(TAG, "requestLimitOutgoing error:", errorResult);
                    addressLimitCache.put(a.getAddress(), true);
                }

                @Override
                public void onSuccess(MailCanSendExternalResponse data) {
                    Log.w(TAG, "requestLimitOutgoing success");
                    if (data != null) {
                        addressLimitCache.put(a.getAddress(), data.canSendExternal);
                    } else {
                        addressLimitCache.put(a.getAddress(), true);
                    }
                }
            }, a);

            // Sends the queued request right away.
            userScope.getApiClient().flush();
        } else {
            addressLimitCache.put(a.getAddress(), true);
        }
    }


    /**
     * 收件人输入框是否为空
     * true - 输入框可见，且内容为空
     */
    private boolean isRecipientInputEmpty(Pair<Group, View> pair) {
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


    /**
     * Returns focus to the field matching the picker's current page: 2 Cc, 3 Bcc, 4 separate,
     * anything else To. Does nothing without a picker.
     */
    private void focusRecipientInput() {
        if (pickerFragment != null) {
            int pageIndex = pickerFragment.getCurrentPageIndex();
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
        // Closing the limit dialog focuses To and opens the keyboard.
        requestFocusOnView(mToContacts);
    }


    /**
     * 更新当前页Index
     *
     * @param pageIndex 当前页index
     */
    private void setCurrentPageIndex(int pageIndex) {
        // The editor is told only when the value changes to something positive; closing a board to
        // 0 is not reported.
        if (composeWebView != null
                && currentPageIndex != pageIndex
                && pageIndex > 0) {
            composeWebView.onPageChanged();
        }
        currentPageIndex = pageIndex;
        if (pageIndex == 0) {
            // With no board open the subject cursor is hidden.
            subjectView.hideCursor();
        }
    }


    /**
     * 检查封面状态
     */
    private void checkCoverUploading(final DraftChain.DraftSource source) {
        if (subjectView.isCoverLoading()) {
            // The hint shows as a loading dialog because the send flag is true.
            showWaitForCoverLoadingHint(true);
            hideInputMethod();
            finishComposeSession(source, true);
        }
        source.proceed();
    }


    /**
     * 点击"重试"按钮，重新上传失败的图片或附件
     *
     * @param type images or attachments
     */
    private void onUploadRetryClick(String type, DialogInterface dialog, int which) {
        // Unknown types fall through to retrying attachments.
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
        // Over limit shows the limit dialog for that limit type and skips the task; otherwise the
        // task runs.
        if (response.misOverLimit) {
            HomeRouter.showLimitDialog(response.moverLimitType, activityHost.getHostActivity());
        } else {
            runnable.run();
        }
    }


    /**
     * release webview
     */
    private void releaseWebView() {
        // Destroys both the editor wrapper and its WebView and releases the compose module, then
        // clears the field so the null checks elsewhere skip editor calls; a running toolbar
        // animation is cancelled.
        if (composeWebView != null) {
            composeWebView.destroy();
            composeWebView.getWebView().destroy();
            userScope.getComposeModule().release();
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
        String message = "[unified storage] checkStorageLimitRequest failed. Error:" + error;
        Log.e(TAG, message);
        // A failed storage check is logged and the task still runs.
        runnable.run();
    }


    /**
     * 检查是否有正在上传的内容
     */
    private void checkUploading(final DraftChain.DraftSource source) {
        // The description comes from the presenter's uploading summary; non-empty text shows the
        // wait hint.
        String desc = MailStringUtils.getFormattedString(R.string.Mail_Cover_MobileUploadingNowDesc_Varibles, presenter.getUploadingDesc());
        if (!TextUtils.isEmpty(desc)) {
            showWaitForUploadHint(true, desc);
            hideInputMethod();
            finishComposeSession(source, true);
        }
        source.proceed();
    }


    /**
     * Removes failed items according to the title shown: images for the picture or both title,
     * attachments for the attachment or both title.
     */
    private void onUploadFailedClick(int contentResId, DialogInterface dialog, int which) {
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
        // True when any of the four fields has a token and the draft notice banner is hidden.
        // Example: one To token with the size banner showing gives false, so send stays disabled
        // until the banner hides.
        return !((mToContacts.getObjects().size() <= 0) && (mCcContacts.getObjects().size() <= 0) &&
                (mBccContacts.getObjects().size() <= 0) && (mSeparatelyBccContacts.getObjects().size() <= 0))
                && mDraftNotice.getVisibility() != View.VISIBLE;
    }


    /**
     * 添加收件人视图支持拖动效果
     */
    private void enableContactDragAndDrop() {
        // Enables token dragging in To, Cc and Bcc and lets the subject relayout, since the field
        // heights may have changed.
        mToContacts.setSupportDragAndDrop(true);
        mCcContacts.setSupportDragAndDrop(true);
        mBccContacts.setSupportDragAndDrop(true);
        subjectView.notifyLayoutChanged();
    }


    /**
     * 根据参数 expandAll 决定是否展开Cc和Bcc
     */
    private void toggleCcAndBcc(boolean expandAll) {
        // Folds Cc and Bcc into the more area when expandAll is false and unfolds them when true.
        // The subject's top split is only ever made visible here, never hidden.
        String logMsg = "mShowCcBcc onClick expandAll:" + expandAll;
        Log.i(TAG, logMsg);
        mCcContacts.setInMore(!expandAll);
        mBccContacts.setInMore(!expandAll);
        visibleWrapper.setExpanded(expandAll);
        enableContactDragAndDrop();
        hasPendingUpload = expandAll;
        if (expandAll) {
            mSubjectTopSplit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 保存并发送草稿
     */
    private void callbackToSend(final MailDraft draft, final DraftChain.DraftSource source) {
        // The draft callback of the last send step: clears focus, hides the keyboard, notes
        // automatic attachment transfer, shows a scheduling or sending indicator, asks the
        // presenter to save and send, then continues the chain.
        Log.i(TAG, "callbackToSend");
        container.clearFocus();
        hideKeyboard();
        if (draft.isAutoTransfer()) {
            LKUIToast.showInCenter(activity, R.string.Mail_Edit_AttachmentTransferAutomatically);
        }
        if (draft.getScheduleTime() > 0) {
            // A positive schedule time means the mail is scheduled, so the scheduling text is
            // used.
            showSendingToast(UIHelper.getString(R.string.Mail_SendLater_Scheduling));
        } else {
            showSendingToast(UIHelper.getString(R.string.Mail_Toast_Sending));
        }
        presenter.saveAndSend(draft);
        source.proceed();
    }


    /**
     * 条件满足时移除 pendingRunnable
     */
    private void removePendingRunnable() {
        // The queued onPreSend is dropped only once both loaded flags are set.
        if (isDraftLoaded && draftLoaded) {
            HandlerUtils.removeCallbacks(pendingRunnable);
        }
    }


    private static void discardDraftAndSend(MailDraft draft, DraftChain.DraftSource s, DialogInterface dialog, int which) {
        // Discards the draft before continuing the chain.
        draft.discard();
        s.proceed();
    }


    /**
     * record "from" address and request can send external status from server
     *
     * @param c 地址信息
     */
    private void setFromAddress(final MailAddress c) {
        // Makes c the sender. The first time an address is seen it is recorded as allowed and a
        // query is posted; until the answer arrives that sender is not blocked by
        // checkRestrictOutbound. Later calls for the same address reuse the cached value.
        this.currentAddress = c;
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
    private void onRestrictCancelled(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        hideInputMethod();
        finishComposeSession(source, true);
    }


    /**
     * actually update "from" TextView
     *
     * @param addressChanged 发件地址是否发生变化
     */
    private void updateFromView(boolean addressChanged) {
        // Shows the sender as name followed by " <address>" with the address part grey and 87.5 %
        // size. A real change also updates the signature to the new sender when signatures are
        // enabled.
        SpannableString spanAddress = new SpannableString(" <" + currentAddress.getAddress() + ">");
        spanAddress.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_placeholder)), 0,
                spanAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanAddress.setSpan(new RelativeSizeSpan(0.875f), 0, spanAddress.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFromContacts.setText(new SpannableStringBuilder()
                .append(currentAddress.getSecureName())
                .append(spanAddress));
        if (addressChanged) {
            NewStatistics.recordChange(CHANGE_FROM_ACTION);
            // 签名逻辑
            if (userScope.getSignatureConfig().isSignatureEnabled()) {//判断签名开关是否开启
                SignatureViewModel viewModel = new ViewModelProvider(activity).get(SignatureViewModel.class);
                viewModel.changeCurrentAddress(currentAddress, false);
                viewModel.resetEditorSignature();
            }
        }
    }


    /**
     * 发送检查存储配额返回结果
     */
    private void handleStorageLimitResponse(final DraftChain.DraftSource source, CheckStorageLimitResponse response) throws Exception {
        // Over limit shows the limit dialog and ends the run as blocked; otherwise the chain
        // continues.
        if (response.misOverLimit) {
            HomeRouter.showLimitDialog(response.moverLimitType, activityHost.getHostActivity());
            hideInputMethod();
            finishComposeSession(source, true);
        } else {
            source.proceed();
        }
    }


    /**
     * 主题和正文为空时确认继续发送
     */
    private void onEmptyContentConfirmed(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Closes the dialog, then continues the chain.
        Log.i(TAG, "checkSubjectAndBodyEmpty OK");
        dialog.dismiss();
        source.proceed();
    }


    /**
     * Builds picker entries from every recipient of the current mode; the recipientSelect argument
     * does not narrow the list. A contact id sets the id with type 1, otherwise a non-empty
     * address sets it with type 16; null addresses are skipped, and an entry with neither is still
     * added with only title and avatar.
     */
    private List<SearchBaseInfo> buildSearchInfos(RecipientSelectView recipientSelect) {
        List<SearchBaseInfo> result = new ArrayList<>();
        List<MailAddress> addresses = collectRecipients();
        if (addresses == null || addresses.isEmpty()) {
            return result;
        }
        SearchBaseInfo searchBaseInfo;
        String contactId;
        for (MailAddress address : addresses) {
            if (address == null) {
                continue;
            }
            contactId = address.getContactId();
            searchBaseInfo = new SearchBaseInfo();
            searchBaseInfo.setAvatarKey(address.getGroupId());
            searchBaseInfo.setTitle(address.getSecureName());
            searchBaseInfo.setSubTitle(address.getName());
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
        // Starts a send: stops if HomeRouter blocks sending for the account, marks the send stage,
        // disables the send button, builds the draft with the schedule time, records statistics
        // and runs the check chain. A successful result reports the mail id.
        final UserScope2 scope = userScope;
        if (HomeRouter.shouldBlockSend(scope, activity, scope.accountManager().currentAccountId())) {
            return;
        }

        MailMonitor.getInstance().mark(MailMonitor.Stage.SEND);
        setSendButtonEnabled(false);
        MailDraft draft = buildDraft();
        draft.setScheduleTime(scheduleTime);

        notifySendClick();

        NewStatistics.recordSendMode(draft.getOriginalMessage() != null);

        // 记录统计埋点
        SendMailEvent sendMailEvent = ServiceLocator.get(SendMailEvent.class, activity);
        sendMailEvent.setCategory("");
        sendMailEvent.setMailId(draft.getMessageId());
        DraftChain.ChainListener localSendCallback = new DraftChain.ChainListener() {
            @Override
            public void onResult(ChainResult result) {
                // 发送埋点
                if (result instanceof SuccessResult) {
                    reportMonitorEvent(((SuccessResult) result).getMailId());
                }
            }

            @Override
            public void onComplete(boolean isCancel) {
            }
        };

        // Only an immediate send is marked final; a scheduled one is not.
        boolean isDirectSend = scheduleTime <= 0L;
        runSendChain(draft, localSendCallback, this::callbackToSend, localSendCallback, isDirectSend);
    }


    /**
     * The search placeholder shows only while the field is focused and the display settings do not
     * hide placeholders.
     */
    private void updatePlaceholder(@NonNull RecipientSelectView selectView, boolean isHasChild) {
        boolean finalIsHasChild = isHasChild && !userScope.getDisplaySettings().isPlaceholderHidden();
        selectView.setPlaceholder(finalIsHasChild ? activity.getText(R.string.Mail_Edit_SearchPlaceholder) : null);
    }


    private void onCheckStorageLimitFailed(DraftChain.DraftSource source, Throwable throwable) throws Exception {
        Throwable error = throwable;
        String errorMsg = "[unified storage] checkStorageLimitRequest failed. Error:" + error;

        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "2663");
        Log.e(TAG, errorMsg);
        // A failed storage check is logged and does not block sending.
        source.proceed();
    }


    private void onSubjectBodyEmptyCancel(DraftChain.DraftSource source, DialogInterface dialog) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "2693");
        Log.i(TAG, "checkSubjectAndBodyEmpty cancel");
        // Dismissing the empty subject or body dialog ends the run as cancelled.
        finishComposeSession(source, false);
    }


    /**
     * Shows or hides the picker icon and sets the right padding, with the left padding fixed to
     * the vertical padding. Each of a visible toggle and a shown picker adds one icon width; with
     * neither, the vertical padding is used. Example: To with the toggle visible and focus gives
     * two icon widths, unfocused Cc gives the vertical padding.
     */
    private void setRecipientPickerVisible(@NonNull RecipientSelectView selectView, @NonNull View view, boolean show, int index) {
        updatePlaceholder(selectView, show);
        if (!isEditable) {
            return;
        }

        view.setVisibility(show ? View.VISIBLE : View.GONE);

        // The first row and a visible picker each reserve room for an icon on the end side
        int startPadding = index == 0 ? UIHelper.getDimens(R.dimen.mail_compose_padding_icon_size) : 0;
        startPadding += show ? UIHelper.getDimens(R.dimen.mail_compose_padding_icon_size) : 0;
        startPadding = startPadding == 0 ?
                startPadding + UIHelper.getDimens(R.dimen.mail_compose_vertical_padding) : startPadding;

        selectView.setPadding(UIHelper.getDimens(R.dimen.mail_compose_vertical_padding),
                selectView.getPaddingTop(),
                startPadding,
                selectView.getPaddingBottom());
    }


    private void checkCapacityLimit(DraftChain.DraftSource source) {
        // Wrapper used as the chain's storage step.
        checkStorageLimit(source);
    }


    /**
     * Continues the chain without other action.
     */
    private static void proceedAfterDialog(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        source.proceed();
    }


    /**
     * Tracks the event id, on success the sent mail's id, through the activity's MailTrackEvent.
     */
    final void reportMonitorEvent(String event) {
        final Class<MailTrackEvent> clazz = MailTrackEvent.class;
        ServiceLocator.get(clazz, activity)
                .track(event);
    }


    private void checkInvalidRecipients(MailDraft draft, DraftChain.DraftSource source) {
        // Wrapper used as the chain's recipient step.
        checkRecipientsAndSend(draft, source);
    }


    private void onConfirmSendYes(DraftChain.DraftSource source, DialogInterface dialog, int which) {
        // Ends the run as blocked.
        hideInputMethod();
        finishComposeSession(source, true);
    }


    private void refreshRecipients(boolean hasChanges,
                                   @NonNull List<MailAddress> toAddresses,
                                   @NonNull List<MailAddress> ccAddresses,
                                   @NonNull List<MailAddress> bccAddresses) {
        // The To field's paint measures token text for all lists.
        applyRecipientLists(hasChanges, toAddresses, ccAddresses, bccAddresses, mToContacts.getPaint());
    }


    /**
     * Last chain step: records a fetch event and asks the editor for the body with a Send fetch;
     * DraftContentFetchCallback receives this view, the draft, the confirm flag, the chain step,
     * the draft callback and the completion listener. The chain then continues without waiting for
     * the body.
     */
    private void checkAndSend(MailDraft draft, DraftChain.DraftSource source, DraftCallback callback, DraftChain.ChainListener completion, boolean confirm) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "2030");
        Log.i(TAG, "fetchEditorContent");

        final Class<MailTrackEvent> clazz = MailTrackEvent.class;
        ServiceLocator.get(clazz, activity).trackFetchContent();

        userScope.getComposeModule()
                .getComposeWebView()
                .fetchBody(new DraftContentFetchCallback(this, draft, confirm, source, callback, completion),
                        ComposeWebView.FetchBodyType.Send);

        source.proceed();
    }


    /**
     * Recipients of the current mode: the separate field alone, or To with type 1 followed by
     * every Cc and Bcc address.
     */
    private List<MailAddress> collectRecipients() {
        if (isSendSeparately) {
            return getRecipients(mSeparatelyBccContacts, mSeparatelyBccContacts, -1);
        }

        List<MailAddress> recipients = new ArrayList<>();
        recipients.addAll(getRecipients(mToContacts, mToContacts, 1));
        recipients.addAll(getRecipients(mCcContacts, mCcContacts, -1));
        recipients.addAll(getRecipients(mBccContacts, mBccContacts, -1));
        return recipients;
    }


    private void checkRestrictOutbound2(MailDraft draft, DraftChain.DraftSource source) {
        checkRestrictOutbound(draft, source);
    }


    private MailAddress getCurrentAddress2() {
        return currentAddress;
    }


    /**
     * Chain step for failed uploads, using the presenter's failure counts. Image failures decide
     * the retry kind before attachment ones, and the title, content and listeners follow which
     * counts are positive.
     */
    private void checkAttachmentUploadFailure(DraftChain.DraftSource source) {
        Map<String, Integer> mediaFailureMap = presenter.getUploadFailureCounts();
        Integer imageCount = mediaFailureMap.get("images");
        Integer attachmentCount = mediaFailureMap.get("attachments");

        String failureType = "";
        if (imageCount != null && imageCount > 0) {
            failureType = "images";
        } else if (attachmentCount != null && attachmentCount > 0) {
            failureType = "attachments";
        }

        if (!TextUtils.isEmpty(failureType)) {
            int resId;
            String content;
            // Example: images 0 and attachments 2 give the attachment title with the plural for 2;
            // images 1 and attachments 0 give the picture title; 1 and 2 give the combined title
            // with both numbers.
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

            String type = failureType;
            int itemRes = resId;
            // Retry re-uploads the failed kind; the other button removes failed items by the title
            // shown.
            getComposeDialog().showUploadFailedDialog(activity, message, content,
                    (dialog, which) -> onUploadRetryClick(type, dialog, which),
                    (dialog, which) -> onUploadFailedClick(itemRes, dialog, which));
            hideInputMethod();

            finishComposeSession(source, true);
        }

        source.proceed();
    }


    private void selectFirstGroupItem(int position) {
        // Reports the To field's count to updateRecipient under type 1.
        updateRecipient(1, position);
    }


    /**
     * Sizes the toolbar placeholder and the editor's bottom padding from the board height and
     * stores the height as currentPageIndex. Changes within 150 ms of a mention start are ignored.
     * Example: a mention opened at t, a change at t+100 ms is dropped, one at t+200 ms applies.
     */
    public void onToolbarBoardHeightChanged(int heightPx) {
        String message = "onToolbarBoardHeightChanged: " + heightPx;
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3338");
        Log.i(TAG, message);

        if (System.currentTimeMillis() - draftStartTime < INPUT_CHANGE_DURATION) {
            ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3341");
            Log.w(TAG, "onToolbarBoardHeightChanged, but mention changed ");
            return;
        }

        // A pending draft change keeps the reported value even when it is 0 or less; otherwise a
        // non-positive height resets the padding.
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

        setCurrentPageIndex(heightPx);
    }


    /**
     * Marks the draft as loaded: applies PermissionCode.NONE, which takes the full-permission
     * default branch, clears auto save, sets both loaded flags, drops a queued onPreSend and
     * reschedules checkReadyAndRun three seconds later, replacing an earlier schedule.
     */
    public void onMentionFinished(long lastStartTime) {
        updateSharePermission(PermissionCode.NONE);
        enableAutoSave = false;
        isDraftLoaded = true;
        draftLoaded = true;
        removePendingRunnable();
        HandlerUtils.removeCallbacks(focusRunnable);
        HandlerUtils.postDelayed(focusRunnable, 3000);
    }


    /**
     * true shows the loading overlay, clears the title bar buttons and hides the keyboard; false
     * hides the overlay only if it was ever created.
     */
    public void toggleLoadingView(boolean isInitStep) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1728");
        Log.i(TAG, "toggleLoadingView");
        if (isInitStep) {
            ensureLoadingStatus();
            loadingContainer.setVisibility(View.VISIBLE);
            loadingStatus.showLoading();
            updateTitleBarButtonList(null);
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
        onRenderProcessGone();
    }


    /**
     * Maps both each recipient's address and its contact id to the display name found for it,
     * skipping empty keys and names; labels are applied only when the map is not empty.
     */
    public void updateAddressNames(@NonNull List<MailAddress> addresses) {
        Map<String, String> addressNames = new HashMap<>();

        for (MailAddress address : addresses) {
            String name = userScope.getNameProvider().getDisplayName(address);

            if (!TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(address.getAddress())) {
                    addressNames.put(address.getAddress(), name);
                }
                if (!TextUtils.isEmpty(address.getContactId())) {
                    addressNames.put(address.getContactId(), name);
                }
            }
        }

        if (!CollectionUtils.isEmpty(addressNames)) {
            setRecipientLabels(addressNames);
        }
    }


    /**
     * Shows the banner when images and attachments outnumber the limit, or else when the message
     * is larger than the client limit; the count check wins when both apply. The send button is
     * recomputed in every branch, since the banner's visibility feeds hasRecipients. Example: 60
     * items against a limit of 50 shows the count banner whatever the size.
     */
    public void updateDraftNotice(MailDraft draft) {
        int sendMaxCount = MailLimits.getMaxAttachmentCount();
        int attachMessageSize = draft.getAttachmentCount();
        long sendSmtpLimit = MailLimits.getMaxMessageSize();
        long realMessageSize = draft.getMessageSize();

        if (attachMessageSize > sendMaxCount) {//图片和附件数量超过上限
            mDraftNotice.setVisibility(View.VISIBLE);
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
        // Runs on the UI thread, since recipient updates may arrive from other threads.
        UICallbackExecutor.execute(this::syncRecipientsIfNotEmpty);
    }


    void releaseDialog() {
        // Dismisses and releases the sending indicator so the next showSendingToast creates a new
        // one.
        if (pendingLoader != null) {
            pendingLoader.dismiss();
            pendingLoader.release(true);
            pendingLoader = null;
        }
    }


    public void showCloseConfirm() {
        // Confirming closes through the presenter.
        getComposeDialog().showCloseDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                presenter.close();
            }
        });
    }


    @Override
    public void setHtmlContent(String content) {
        // Ignored while no editor exists.
        if (composeWebView != null) {
            composeWebView.loadHtml(content);
        }
    }


    // 根据别名列表更新发件地址
    public void applyEmailAlias(@NonNull EmailAliasList emailAliases) {
        if (emailAliases.getAliases() == null) {
            return;
        }
        boolean success = false;
        // 找到当前选中的 alias，并更新页面
        if (currentAddress != null) {
            // Matching is by address string; the first alias with the current sender's address is
            // used, and the multi-alias setting decides whether the from row is forced visible.
            for (MailAddress item : emailAliases.getAliases()) {
                if (item != null && TextUtils.equals(item.getAddress(), currentAddress.getAddress())) {
                    updateFromContact(item, emailAliases, userScope.getAccountConfig().isMultiAliasEnabled(), false);
                    success = true;
                    break;
                }
            }
        }
        if (!success) {
            // Falls back to the default alias when no sender is set yet or none matches.
            updateFromContact(emailAliases.getDefaultAddress(), emailAliases, userScope.getAccountConfig().isMultiAliasEnabled(), false);
        }
    }


    /**
     * Rebuilds the editor from scratch and asks the presenter to load the draft into it again.
     */
    public void reloadWebView() {
        releaseWebView();
        initWebView();
        presenter.reloadDraft();
    }


    @Override
    public void onPriorityTypeChanged(String label, PriorityType type) {
        String message = "onPriorityTypeChanged taskId=" + label + ", priority=" + type.getValue();
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "4193");
        Log.i(TAG, message);

        // Only results whose label equals TAG, the value FROM_COMPOSE passes, are applied, and on
        // the UI thread.
        if (TextUtils.equals(TAG, label)) {
            UICallbackExecutor.execute(() -> onPriorityChanged(type));
        }
    }


    public void showSendingDialog() {
        getComposeDialog().showSendingProgress(activity);
    }


    /**
     * Removes the first mentioned recipient with the same address from the field of the current
     * mode; plain recipients with that address stay.
     */
    public void removeMentionedRecipient(final SearchAddress address) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "3510");
        Log.i(TAG, "removeMentionedRecipient");
        List<MailAddress> adds = collectRecipients();
        if (CollectionUtils.isNotEmpty(adds)) {
            for (MailAddress item : adds) {
                if (item instanceof SearchAddress) {
                    SearchAddress sa = (SearchAddress) item;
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
                // The first flag sets separate mode before the lists are placed.
                isSendSeparately = toggleDefaultAddress;
                applyRecipientLists(toggleDefaultAddress, toRecipients, ccRecipients, bccRecipients, textPaint);
                if (monitorEvent != null) {
                    monitorEvent.endStep("Recipients", "updateAllContract");
                }
            }
        };
        // postOnAnimation waits for the next frame; if the container still has no width, the work
        // is posted once more through the handler and runs then regardless.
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


    /**
     * Marks the pre-render end on the trace when an id is given, stamps draftSavedAt on the first
     * render only, and when the render timeout is on, schedules hiding the loading view three
     * seconds later, replacing an earlier schedule.
     */
    public void renderNormalDraft(final ComposeWebView.DraftRender draftRender) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1418");
        Log.i(TAG, "renderNormalDraft");
        if (!TextUtils.isEmpty(draftRender.traceId)) {
            final Class<MailMonitorEvent> MailMonitorEventClass = MailMonitorEvent.class;
            ServiceLocator.getByKey(MailMonitorEventClass,
                    draftRender.traceId).mark("pre_render_end");
        }
        if (draftSavedAt == 0) {
            draftSavedAt = System.currentTimeMillis();
        }
        if (userScope.getFeatureConfig().isRenderTimeoutEnabled()) {
            HandlerUtils.removeCallbacks(coverRunnable);
            HandlerUtils.postDelayed(coverRunnable, 3000);
        }

        userScope.getComposeModule().getComposeWebView().renderDraft(activity, draftRender);
    }


    /**
     * 通用确认框
     */
    public void showConfirmDialog(DialogInterface.OnClickListener listener, String tips) {
        ErrorReporter.logLocation("modules/biz/mail/mail/", "ComposeMailView", "1795");
        Log.i(TAG, "showImageUploadingOrFailDialog");
        // Shows a confirm dialog with the given text; listener runs on confirmation.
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

        updateTitleBarButtonList(actions);

        // With send names supported the from row is always shown; otherwise a visible row stays
        // only when canEditShare is true.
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
        // When recipients are visible, the Cc/Bcc toggle is shown only if the draft has To or Cc
        // addresses.
        if (viewPermission) {
            //再度根据草稿内的收件人数来展示cc bcc
            MailDraft mailDraft = buildDraft();
            List<MailAddress> toAddress = mailDraft.getTo();
            List<MailAddress> ccAddress = mailDraft.getCc();
            if (CollectionUtils.isNotEmpty(toAddress) || CollectionUtils.isNotEmpty(ccAddress)) {
                visibleWrapper.setVisible(true);
            } else {
                visibleWrapper.setVisible(false);
            }
        }
        // Recipient fields follow bodyPermission, so only full permission lets them be edited.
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
        // The error text is shown in the subject field.
        subjectView.setSubjectText(error);
    }


    /**
     * Tells the editor whether the draft has a calendar event, after updating the card.
     */
    public void updateCalendarEvent(MailDraftCalendarEvent event) {
        mCalendarEventInfoView.setData(event);
        if (event == null) {
            userScope.getComposeModule().getComposeWebView().setNoCalendarEvent(true);
        } else {
            userScope.getComposeModule().getComposeWebView().setNoCalendarEvent(false);
        }
    }


    @Override
    public int getPageState() {
        // Returns the state kept by the page tracker.
        return keyboardHelper.getState();
    }


    public void updateCover(String cover) {
        if (monitorEvent != null) {
            monitorEvent.startStep("Cover", "updateCover");
        }
        subjectView.setCover(cover);
        if (monitorEvent != null) {
            monitorEvent.endStep("Cover", "updateCover");
        }
    }


    /**
     * Tears down in order: drops the image plugin and listener, releases the editor and empties
     * its container, stops the animation and the AI controller, removes the three posted
     * Runnables, unregisters the event listener, calls the base destroy, unregisters from
     * Watchers, removes the stored draft and clears pending async work.
     */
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
            removeAllViews(mWebviewContainer);
        }

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        if (inlineAiManager != null) {
            inlineAiManager.release();
        }

        HandlerUtils.removeCallbacks(coverRunnable);
        HandlerUtils.removeCallbacks(pendingRunnable);
        HandlerUtils.removeCallbacks(focusRunnable);
        userScope.getEventCenter().unregister(eventListener);
        super.destroy();

        Watchers.unregister(this);
        // Removes the draft stored by onSaveInstanceState, so a later onCreate does not restore
        // it.
        userScope.storage().getPreferences().remove("LarkMailSP_current_draft");
        disposables.clear();
    }


    /**
     * Focuses the module's editor WebView, clears its focus target and opens the keyboard.
     */
    public void focusEditor() {
        userScope.getComposeModule().getComposeWebView().getWebView().requestFocus();
        userScope.getComposeModule().getComposeWebView().setFocusTarget(null);
        showWebViewKeyboard();
    }


    /**
     * Runs the queued onPreSend at once when auto save has not started and both loaded flags are
     * set, then lets every later content change through.
     */
    public void checkReadyAndRun() {
        if (!enableAutoSave && isDraftLoaded && draftLoaded) {
            HandlerUtils.removeCallbacks(pendingRunnable);
            pendingRunnable.run();
        }
        alwaysNotifyContentChange = true;
    }


    @Override
    public Context getContext() {
        return activity;
    }


    /**
     * Hides the toolbar keyboard panel and reports the compose duration.
     */
    public void finish() {
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(activity)
                .get(ToolbarViewModel.class);
        if (toolbarViewModel != null) {
            toolbarViewModel.onHideKeyboardPanel(activity);
        }
        ComposeMonitor.reportComposeDuration(lastClickTime);
    }


    @Override
    public void showKeyboardPanel() {
        ToolbarViewModel toolbarViewModel = new ViewModelProvider(activity)
                .get(ToolbarViewModel.class);
        if (toolbarViewModel != null) {
            // Opens the toolbar keyboard panel through the activity's view model.
            toolbarViewModel.onShowKeyboardPanel(activity);
        }
    }


    /**
     * Makes the address the sender and decides how the from row looks. Invalid addresses are
     * ignored. The tenant id is filled in, and on an account other than the main one the type
     * becomes shared mailbox. Example: a main account with three aliases and no send-as permission
     * shows a switchable row; one alias without forceShow hides it.
     */
    public void updateFromContact(MailAddress address, EmailAliasList aliasList, boolean forceShow, boolean refresh) {
        boolean sendNameEnabled = userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME);
        if (sendNameEnabled && mFromContacts != null) {
            mFromContacts.setMaxLines(1);
        }
        if (address == null || !address.isValid()) {
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "2840");
            Log.w(TAG, "from is legal:" + address);
            return;
        }
        if (monitorEvent != null) {
            monitorEvent.startStep("From", "updateFromContract");
        }
        if (TextUtils.isEmpty(address.getTenantId())) {
            address = address.toBuilder().withTenantId(Host.getInstance().getTenantId()).build();
        }
        if (address.getType() != AddressType.SHARED_MAILBOX && !userScope.accountManager().isMainAccount()) {
            address = address.toBuilder().withType(AddressType.SHARED_MAILBOX).build();
        }
        // Aliases count only when there are at least two.
        boolean hasAliases = aliasList != null && aliasList.getAliases().size() >= 2;
        // Non-short-circuit '&', so fromLayoutEnabled is always evaluated; when it is false the
        // row stays hidden here unless hasSendAddressPermission() turns it back on below.
        boolean showFrom = (forceShow || hasAliases) & fromLayoutEnabled;
        setFromAddress(address);
        if (userScope.getComposeConfig().isAddressSwitchEnabled()) {
            new ViewModelProvider(activity).get(AddressViewModel.class).changeCurrentAddress(address, true);
        }
        // Send-as permission always shows the row and makes it switchable.
        if (hasSendAddressPermission()) {
            showFrom = true;
        }
        // The from address is switchable when switching is allowed or there is more than one alias
        boolean switchable = true;
        if (!hasSendAddressPermission()) {
            switchable = hasAliases;
        }
        if (showFrom) {
            mFromLayout.setVisibility(View.VISIBLE);
            updateFromView(false);
            if (switchable) {
                Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.ud_icon_av_set_down_outlined);
                int size = UIHelper.dp2px(14.0F);
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    mFromContacts.setCompoundDrawables(null, null, drawable, null);
                }
                mFromContacts.setOnClickListener(new View.OnClickListener() {
                    private void onAddressSelected(MailAddress selected) {
                        MailAddress resolved = TextUtils.isEmpty(selected.getTenantId())
                                ? selected.toBuilder().withTenantId(Host.getInstance().getTenantId()).build() : selected;
                        setFromAddress(resolved);
                        updateFromView(true);
                    }

                    @Override
                    public void onClick(View view) {
                        ToolbarViewModel toolbarViewModel = new ViewModelProvider(activity)
                                .get(ToolbarViewModel.class);
                        if (toolbarViewModel != null) {
                            toolbarViewModel.onHideKeyboardPanel(activity);
                        }
                        // The picker preselects the current sender or, without one, the account's
                        // primary address; its height is the container's inner height.
                        MailAddress current = currentAddress == null
                                ? userScope.accountManager().getAccount().getPrimaryAddress() : currentAddress;
                        actionDialog = getComposeDialog().showFromPicker(activity,
                                container.getHeight() - container.getPaddingBottom() - container.getPaddingTop(),
                                userScope.accountManager().getAccount().getAddresses(), current,
                                picked -> onAddressSelected(picked),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Focus is restored on dismiss through onFocusChanged, so
                                        // the keyboard returns to the field that had it.
                                        actionDialog = null;
                                        if (activity != null) {
                                            View currentFocus = activity.getCurrentFocus();
                                            if (currentFocus != null) {
                                                onFocusChanged(currentFocus);
                                            }
                                        }
                                    }
                                });
                    }
                });
            } else {
                // A non-switchable row has no arrow and no click handler.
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


    /**
     * Places the initial focus in priority order: the To or separate field, the subject, then the
     * editor. The first shown empty field wins, otherwise the editor. Example: To filled and
     * subject empty focuses the subject; both filled focuses the editor.
     */
    public void onDraftReady(boolean ready) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1435");
        Log.i(TAG, "onDraftReady");
        if (!ready) {
            focusOnEditor = false;
            return;
        }
        // Candidates for the initial focus, in order of priority
        Pair[] pairs = {new Pair<>(null, isSendSeparately ? mSeparatelyBccContacts : mToContacts),
                new Pair<>(null, subjectView.getSubjectEditText()),
                new Pair<>(null, composeWebView.getWebView())};
        for (Pair pair : pairs) {
            Object second = pair.second;
            if (second instanceof WebView) {
                focusOnEditor = true;
                focusEditor();
                break;
            }
            if (second instanceof TextView && isRecipientInputEmpty(pair)) {
                TextView textView = (TextView) second;
                if (!textView.isFocused()) {
                    requestFocusOnView(textView);
                }
                focusOnEditor = false;
                break;
            }
        }
    }


    /**
     * Unfolds each field that has addresses; in separate mode any address unfolds Bcc only.
     */
    public void updateRecipientVisibility(boolean separatelySend, List<MailAddress> toList, List<MailAddress> ccList, List<MailAddress> bccList) {
        boolean hasTo = CollectionUtils.isNotEmpty(toList);
        boolean hasCc = CollectionUtils.isNotEmpty(ccList);
        boolean hasBcc = CollectionUtils.isNotEmpty(bccList);
        if (separatelySend) {
            if (hasTo || hasCc || hasBcc) {
                mBccContacts.setInMore(false);
            }
            return;
        }
        if (hasTo) {
            mToContacts.setInMore(false);
        }
        if (hasCc) {
            mCcContacts.setInMore(false);
        }
        if (hasBcc) {
            mBccContacts.setInMore(false);
        }
    }


    /**
     * Closes the soft keyboard for the container's window.
     */
    public void hideKeyboard() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(container.getWindowToken(), 0);
    }


    @Override
    public boolean hasPendingUploads() {
        // Reports pending uploads from the attachment manager only.
        return attachmentManager.hasUploading();
    }


    /**
     * Replaces a field's recipients; in separate mode every type goes to the separate field. Empty
     * or unknown types are ignored.
     */
    public void resetRecipientView(String type, List<? extends MailAddress> list) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1801");
        Log.i(TAG, "resetRecipientView");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (isSendSeparately) {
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
            default:
                break;
        }
    }


    public void insertImage(MailImage image) {
        composeWebView.insertImage(image);
    }


    /**
     * Adds the mentioned address to the field of the current mode unless a recipient has the same
     * address text; returns whether it was added.
     */
    public boolean addMentionedRecipient(SearchAddress address) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3486");
        Log.i(TAG, "addMentionedRecipient");
        List<MailAddress> recipients = collectRecipients();
        boolean needAdd = true;
        if (CollectionUtils.isNotEmpty(recipients)) {
            for (MailAddress recipient : recipients) {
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
            getPrimaryRecipientView().addRecipient(address);
        }
        return needAdd;
    }


    public void showWaitForCoverLoadingHint(boolean isSendingEmail) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1540");
        Log.i(TAG, "showWaitForCoverLoadingHint isSendingEmail: " + isSendingEmail);
        // Only the sending case shows the loading dialog.
        if (isSendingEmail) {
            getComposeDialog().getLoadingDialog().show();
        }
    }


    /**
     * Saves the draft with a change flag and, once the body arrives, stores it, or the presenter's
     * current draft when none came back, under the editor cache key; onCreate restores it. The
     * fetch is asynchronous, so the store may happen after this method returns.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        fetchDraftData("SaveInstanceState", true, false, new IGetDataCallback<MailDraft>() {
            @Override
            public void onSuccess(MailDraft mailDraft) {
                ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$30", "1685");
                Log.i(TAG, "onSaveInstanceState fetchDraftData onSuccess");
                if (outState != null) {
                    MailDraft saveDraft = mailDraft;
                    if (mailDraft == null) {
                        saveDraft = presenter.getCurrentDraft();
                    }
                    userScope.storage().getPreferences().putJSONObject("LarkMailSP_current_draft", saveDraft);
                }
                NewStatistics.track("draft_save");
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
        // Marks the view paused and tells the page tracker the page is hidden.
        isPaused = true;
        keyboardHelper.markPageHidden();
    }


    public void retryUploadImage(String imageId, String filePath) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "1784");
        Log.i(TAG, "retryUploadImage");
        // Retries one image upload in the editor by id and file path.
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
        // Empty or missing lists are logged and ignored.
        if (list != null && !list.isEmpty()) {
            attachmentManager.uploadVideos(list, false);
        } else {
            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3637");
            Log.e(TAG, "uploadVideo invalid path");
        }
    }


    @Override
    public void postRunnable(final Runnable runnable) {
        // Runs the task through the attachment manager.
        attachmentManager.post(runnable);
    }


    @Override
    public void onEditorReady() {
        // Once the editor is ready, attachments queued before it are flushed.
        attachmentManager.flushPending();
    }


    /**
     * get Draft Subject
     */
    @Override
    public String getDraftSubject() {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView", "3599");
        Log.i(TAG, "VideoDelegate getSelectedImageSize");
        // Empty subject when the subject view does not exist yet.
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
        // Returns the attachment helper's selected size.
        return presenter.getAttachmentHelper().getSelectedSize();
    }


    /**
     * Consumes back in order: open picker, time editor, name editor, then a streaming AI reply;
     * returns false when none applies so the host handles it.
     */
    public boolean onBackPressed() {
        Fragment picker = pickerFragment;
        if (picker != null && picker.isVisible() && pickerCallback != null) {
            pickerCallback.onBackPressed();
            return true;
        }
        Fragment editTime = editTimeFragment;
        if (editTime != null && editTime.isVisible()) {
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


    /**
     * Makes sure the draft has its original HTML before the notice is computed: fetches it from
     * the editor when missing, and updates the notice even if the fetch fails.
     */
    public void fillDraftBody(final MailDraft draft) {
        if (TextUtils.isEmpty(draft.getOriginHtml())) {
            userScope.getComposeModule().getComposeWebView().fetchBody(
                    new BodyFetchCallback() {
                        @Override
                        public void onContentFetched(String html, String plainText, String abstractText, List<MailDocsPermissionConfig> list, JSONObject jsonObject) {
                            ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$27", "1402");
                            Log.i(TAG, "updateDraftNotice onContentFetched");
                            draft.setOriginHtml(html);
                            draft.onContentUpdated();
                            updateDraftNotice(draft);
                        }

                        @Override
                        public void onFetchFailed() {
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
        // Marks the first contentful paint on the page tracker.
        keyboardHelper.markFirstContentfulPaint();
    }


    interface ComposeListener {
        void onReady(ComposeMailView view);
    }


    interface DraftResultListener {
        void onResult(MailDraft draft, DraftApi.Result result);
    }


    /**
     * Toolbar events forwarded to this view: heights, links, keyboard hiding and the AI
     * conversation start.
     */
    class ToolbarCallback extends ToolbarPlugin {
        @Override
        public void onImeHeightChanged(int heightInPx) {
            ComposeMailView.this.composeWebView.setImeHeight(heightInPx);
            // Stored for the subject view after the editor is told.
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
            // Reports each distinct positive height once, at most every 50 ms. Example: 800
            // reported, 800 again skipped, 820 arriving 30 ms later skipped and reported only if
            // it comes again after the gap.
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

        /**
         * Focuses the editor first when needed, then gathers the AI context in four asynchronous
         * queries: selection, text, history scenario and images.
         */
        @Override
        public void onStartAIConversation() {
            ComposeWebView finalWebView = ComposeMailView.this.composeWebView;
            if (null != finalWebView) {
                Runnable runnable = () -> requestAiContext(finalWebView);
                if (!finalWebView.isFocused()) {
                    finalWebView.requestEditorFocus(runnable);
                } else {
                    runnable.run();
                }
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

            // Images are fetched only when AI is enabled; otherwise null is passed on.
            if (ComposeMailView.this.userScope.aiSettings().isEnabled()) {
                finalWebView.fetchImages(consumer);
            } else {
                consumer.accept(null);
            }
        }

        private void sendAiRequest(String text, boolean onlySaveSelection, String selectedText, int replaceMode, String messageId, Boolean isHistoryScenario, String imageBase64List) {
            if (ComposeMailView.this.inlineAiManager != null) {
                MailDraft finalDraft  = null;

                if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_AI_PROMPT_OPT)) {
                    finalDraft = ComposeMailView.this.buildDraft();
                }

                AiPromptRequest clientRequest = new AiPromptRequest(text,
                        onlySaveSelection, selectedText, replaceMode, messageId,
                        imageBase64List != null, imageBase64List == null ? "" : imageBase64List, finalDraft
                );
                // A history scenario starts the conversation with the second argument false.
                ComposeMailView.this.inlineAiManager.startConversation(clientRequest, !isHistoryScenario);
            } else {
                LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView$ToolbarCallback", "4163");
                Log.e(ComposeMailView.TAG, "onStartAIConversation shouldn't be called");
                // A debug build throws here to surface the call made without a controller.
                if (Host.getInstance().isDebug()) {
                    throw new RuntimeException("onStartAIConversation shouldn't be called");
                }
            }
        }
    }


    /**
     * Handles results from the contact picker and its back action.
     */
    class PickerCallback implements MailPickerFragment.PickerListener {
        @Override
        public void onSearchSelected(List<SearchBaseInfo> list) {
        }

        @Override
        public void onAddressesSelected(List<MailAddress> addressList, int pickType, boolean setResultCode) {
            View view = ComposeMailView.this.activity.getCurrentFocus();
            // Focus is cleared from other views so the picker result does not land in them.
            if (view != null && !(view instanceof TokenCompleteTextView)) {
                view.clearFocus();
            }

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

            // Names are refreshed only when the address-name feature is on.
            if (ComposeMailView.this.userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_ADDRESS_NAME)) {
                ComposeMailView.this.presenter.updateRecipientNames(addressList);
            }

            // When requested, the picker is closed as if back was pressed.
            if (setResultCode) {
                this.onBackPressed();
            }
        }

        @Override
        public void onBackPressed() {
            // Focus goes back to the field before the picker is removed.
            ComposeMailView.this.focusRecipientInput();
            ComposeMailView.this.finishPicker();

        }
    }


    /**
     * Passes a one-entry map keyed by the address text to fillRecipientAddresses; null is ignored.
     */
    public void addRecipient(MailAddress address) {
        if (address == null) {
            return;
        }
        Map<String, MailAddress> collectionMap = new HashMap<>(1);
        collectionMap.put(address.getAddress(), address);
        this.fillRecipientAddresses(collectionMap);
    }


    /**
     * Saves the draft with no change flag and shows a saved toast on success; failures are
     * reported.
     */
    public void finishCompose() {
        this.fetchDraftData("ClickSaveDraft", false, false, new IGetDataCallback<MailDraft>() {
            @Override
            public void onSuccess(MailDraft mailDraft) {
                Watchers.notifyChanged();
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


    /**
     * Saves the current draft. Returns false and reports an error until draftLoaded. Otherwise it
     * starts a tagged interceptor, cancels an earlier one, clears uploading images, builds the
     * draft and fetches the body; on arrival the presenter saves it and createTime resets to 0.
     */
    public boolean fetchDraftData(String saveReason, boolean isDraftChanged, boolean needBack2List, IGetDataCallback<MailDraft> callback) {
        BodyFetchCallback fetchCallback;
        this.isDraftChanged = isDraftChanged;
        String tag;
        if (!this.draftLoaded) {
            if (callback != null) {
                callback.onError(new ErrorResult(""));
            }

            return false;
        }
        tag = AttachmentNameUtils.newId();
        CommentInterceptor comment =(CommentInterceptor)ServiceLocator.get(CommentInterceptor.class, tag);
        comment.setSaveReason(saveReason);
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

        MailDraft draft = this.buildDraft();
        comment.setDraftId(draft.getMessageId());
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

            @Override
            public void onFetchFailed() {
                ServiceLocator.get(CommentInterceptor.class, fTag).finish("cancel", 0L);
                ComposeMailView.this.cachedText = "";
            }
        };
        ServiceLocator.get(CommentInterceptor.class, tag).start();
        MailDraft cachedDraft = this.presenter.getCachedDraft();
        // Skips the editor when the draft changed, no content change is stamped, the cached draft
        // matches or is absent and nothing uploads: the cache provides the body, or the save fails
        // without one.
        if (this.isDraftChanged && lastSaved <= 0L && (cachedDraft == null || cachedDraft.isSame(draft)) && !this.presenter.getAttachmentController().isUploading()) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1345");
            Log.i(TAG, "contentPreSaveTimestamp is 0");
            if (cachedDraft == null) {
                fetchCallback.onFetchFailed();
            } else {
                fetchCallback.onContentFetched(cachedDraft.getOriginHtml(), cachedDraft.getHtml(), "", cachedDraft.getDocsPermissionConfigs(), null);
            }
        } else {
            this.userScope.getComposeModule().getComposeWebView().fetchBody(fetchCallback, ComposeWebView.FetchBodyType.Draft);
        }

        return true;
    }


    /**
     * Saves the current draft, then resets the editor, subject and picker for the new intent; the
     * save's body may arrive after the reset.
     */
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

        this.finishPicker();
    }


    /**
     * Ignored until a Send button exists.
     */
    public void setSendButtonEnabled(boolean isEnabled) {
        if (this.sendButton != null) {
            this.sendButton.setEnable(isEnabled);
        }

    }


    public void updateSubject(String subject) {
        if (this.monitorEvent != null) {
            this.monitorEvent.startStep("Cover", "updateSubject");
        }
        // Sets the subject text, timed as a monitor step.
        this.subjectView.setSubject(subject);
        if (this.monitorEvent != null) {
            this.monitorEvent.endStep("Cover", "updateSubject");
        }
    }


    /**
     * While sending only a hint is shown; while saving, the hint's cancel button stops the draft
     * save.
     */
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
        // Must be called before onCreate.
        this.presenter = delegate;
    }


    @Override
    public long getSelectedAttachmentSize() {
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "3623");
        Log.i(TAG, "getSelectedAttachmentSize");
        // Returns the attachment controller's selected size.
        return this.presenter.getAttachmentController().getSelectedAttachmentSize();
    }


    /**
     * Builds the views, registers with Watchers and starts the AI controller, then restores a
     * draft stored by onSaveInstanceState into DraftCache when no entry exists for its message id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.initViews(savedInstanceState);
        Watchers.register(this);
        if (this.inlineAiManager != null) {
            this.inlineAiManager.init();
        }

        MailDraft mailDraft = this.userScope.storage().getPreferences().getJSONObject(EDITOR_CACHE_KEY, MailDraft.class);
        String messageId = mailDraft == null ? null : mailDraft.getMessageId();
        if (mailDraft != null && messageId != null && DraftCache.getInstance().get(messageId) == null) {
            DraftCache.getInstance().put(messageId, mailDraft);
        }
    }


    /**
     * Locks the recipient fields and subject once sending starts.
     */
    public void markSendStarted() {
        this.isEditable = false;
        this.refreshEditableState();
    }


    /**
     * Must be called before onCreate.
     */
    public void setComposeHost(ComposeFragmentHost composeHost) {
        this.activityHost = composeHost;
    }


    @Override
    protected void showLoading(boolean convId) {
        // true shows the loading overlay, false hides it.
        this.toggleLoadingView(convId);
    }


    /**
     * After 300 ms, and only with no board open, restores focus: a text view gets focus and the
     * keyboard, another view opens the editor keyboard.
     */
    public void onFocusChanged(View focusView) {
        String message = "onFocusChanged:" + focusView + "，mKeyboardHeight：" + this.currentPageIndex;
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1629");
        Log.i(TAG, message);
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


    /**
     * Ignores an empty id and posts the progress to the editor.
     */
    public void updateImageUploadProgress(String imageUUID, int uploadProgress) {
        if (TextUtils.isEmpty(imageUUID)) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1751");
            Log.e(TAG, "updateImageUploadingProgress empty uuid");
        } else {
            HandlerUtils.post(new Runnable() {
                public void run() {
                    ComposeMailView.this.composeWebView.updateImageUploadProgress(imageUUID, uploadProgress);
                }
            });
        }
    }


    /**
     * Ignores an empty id and passes the result to the editor on the UI thread.
     */
    public void updateImageUploadResult(String imageUUID, boolean isSuccess, String imageUrl, long originalSize, String imageFileToken) {
        LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1764");
        Log.i(TAG, "updateImageUploadResult");
        if (TextUtils.isEmpty(imageUUID)) {
            LogTrace.mark("modules/biz/mail/mail/", "ComposeMailView", "1766");
            Log.e(TAG, "updateImageUploadResult empty uuid");
        } else {
            HandlerUtils.runOnUiThread(new Runnable() {
                public void run() {
                    ComposeMailView.this.composeWebView.updateImageUploadResult(imageUUID, isSuccess, imageUrl, originalSize, imageFileToken);
                }
            });
        }
    }


    /**
     * Fetches the body and reports its HTML length, 0 when empty; a failed fetch reports an error.
     */
    @Override
    public void fetchBodyHtmlLength(IGetDataCallback<Integer> callback) {
        MailMonitor.getInstance().startTrace("email_get_body_html");
        this.userScope.getComposeModule().getComposeWebView().fetchBody(new BodyFetchCallback() {
            @Override
            public void onContentFetched(String originHtml, String html, String messageId, List<MailDocsPermissionConfig> addressMap, JSONObject aiMetaData) {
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


    /**
     * Shows the priority on the subject view.
     */
    public void updatePriority(PriorityType priority) {
        this.subjectView.setPriorityType(priority);
    }

    /** Tells that the draft is over the largest size a mail may have. */
    private void showSizeExceededDialog() {
        getComposeDialog().showAlert(activity, MailStringUtils.getString(R.string.Mail_Compose_SizeExceeded_Title),
                MailStringUtils.formatOneArg(R.string.Mail_Compose_SizeExceeded_Desc, "sizeLimit", SizeUtils.formatSize(MailConfig.getMaxMailSize())));
    }

    /** Applies isEditable to the recipient fields and the subject. */
    private void refreshEditableState() {
        mToContacts.setEditPermission(isEditable);
        mCcContacts.setEditPermission(isEditable);
        mBccContacts.setEditPermission(isEditable);
        mSeparatelyBccContacts.setEditPermission(isEditable);
        subjectView.setEnabled(isEditable);
    }
}
