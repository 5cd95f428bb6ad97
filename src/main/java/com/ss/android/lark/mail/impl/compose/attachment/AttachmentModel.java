/*
 * Keeps the attachment list of a compose screen and drives its AttachmentManager view: it loads
 * the original message's attachments, filters and sizes them, tracks upload tasks, and opens,
 * forwards or downloads attachments on request. setComposeData seeds the fields and list, then
 * starts background checks (risk tags, banned info or status) whose replies fill bannedInfoMap and
 * mark rows in the view. The filters, counters and open logic later read that map. Upload tasks
 * move between uploadingTasks and failedTasks through putUploadingTask, onUploadFinished and
 * retryUploadAttachment, and getTotalSize counts all three collections. Many methods use view
 * without a null check, so setView must come before them, and destroy cancels downloads and
 * disposes pending subscriptions.
 */
package com.ss.android.lark.mail.impl.compose.attachment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;

import com.bytedance.lark.pb.email.client.v1.MailDownloadFileResponse;
import com.bytedance.lark.pb.email.client.v1.MailTranslateLargeTokenResponse;
import com.bytedance.lark.pb.space.drive.v1.PushDownloadCallback;
import com.bytedance.lark.rustclient.api.GetDataResult;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.larksuite.framework.thread.CoreThreadPool;
import com.larksuite.framework.thread.ThreadUtils;
import com.larksuite.framework.utils.CollectionUtils;
import com.larksuite.framework.utils.FileNameUtils;
import com.ss.android.lark.appreciablelib.Scene;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailEnv;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.action.ForwardMailAction;
import com.ss.android.lark.mail.impl.compose.ToPreviewGetter;
import com.ss.android.lark.mail.impl.dependency.AttachmentActionListener;
import com.ss.android.lark.mail.impl.entity.DriveFileOperationMask;
import com.ss.android.lark.mail.impl.entity.EmlFileInfo;
import com.ss.android.lark.mail.impl.entity.FileInfo;
import com.ss.android.lark.mail.impl.entity.MailAttachment;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.entity.MailMessage;
import com.ss.android.lark.mail.impl.monitor.AttachmentActions;
import com.ss.android.lark.mail.impl.monitor.ComposeMonitor;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.monitor.error.ErrorMonitor;
import com.ss.android.lark.mail.impl.monitor.event.AttachmentMonitorEvent;
import com.ss.android.lark.mail.impl.navigation.MailNavigator;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.BannedInfoHelper;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.CalcScrollPosConf;
import com.ss.android.lark.mail.impl.settings.subsetting.attachment.LargeAttachmentService;
import com.ss.android.lark.mail.impl.utils.FileTypes;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.AttachmentSizePolicy;
import com.ss.android.lark.mail.impl.utils.toast.MailToast;
import com.ss.android.lark.mail.impl.view.AttachmentViewFactory;
import com.ss.android.lark.mail.userscope.rust.MailRustClient;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.pb.compliance.MGetRiskTagByTokenResponse;
import com.ss.android.lark.pb.mailentities.MailCardInfo;
import com.ss.android.lark.pb.mails.BannedInfo;
import com.ss.android.lark.pb.mails.BatchGetEMLSizeResponse;
import com.ss.android.lark.pb.mails.GetLargeAttachmentBannedInfoResponse;
import com.ss.android.lark.pb.mails.LargeAttachmentStatus;
import com.ss.android.lark.pb.mails.MDeleteLargeAttachmentResponse;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.Contexts;

import mailapi.DialogHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import locator.ServiceLocator;

import upload.UploadTask;

import tracing.ErrorReporter;

import download.DownloadListener;

import callback.ResultCallback;

import hook.CollectionUtils2;

public class AttachmentModel {
    private final String TAG = "AttachmentModel";

    /**
     * The view this model renders into, set by setView. Most methods call it directly; only a few
     * paths, such as addEmlAttachments, forwardAttachment, prepareAttachments, setComposeData,
     * destroy and the delayed EML size helpers, test it for null first.
     */
    private AttachmentManager view;

    /**
     * Attachments currently in the draft, in model order. Being copy-on-write, every loop here
     * iterates a snapshot, so callbacks on other threads can add or remove entries during a loop
     * without a ConcurrentModificationException. getAttachments hands out this same list.
     */
    private final List<LocalAttachment> attachments = new CopyOnWriteArrayList<>();
    // 原邮件的附件列表
    private List<MailAttachment> originalAttachments = null;
    /**
     * Set by setComposeData and public; nothing in this class reads it.
     */
    public MailCardInfo cardInfo; // 存储卡片信息
    /**
     * mailId and replyMailId start empty, not null. An empty replyMailId makes
     * requestAttachmentList skip its fetch, and wherever a MailMessage is built for forward or
     * attachment actions, a non-empty replyMailId is used in preference to mailId.
     */
    private String mailId = "";
    private String replyMailId = "";
    /**
     * Taken from the compose action in setComposeData; the delayed EML size fetch sends nothing
     * while this is empty.
     */
    private String actionKey = "";
    /**
     * Turns true when addAttachments, onUploadFinished or updateAttachmentList adds at least one
     * item; nothing in this class sets it back to false.
     */
    private boolean attachmentsChanged = false;
    /**
     * 正在上传的任务, key为附件id
     */
    private final ConcurrentHashMap<String, UploadTask> uploadingTasks = new ConcurrentHashMap<>(8);
    /**
     * Upload tasks that finished without success, keyed by attachment id like uploadingTasks;
     * onUploadFinished moves tasks here and retryUploadAttachment moves them back.
     */
    private final ConcurrentHashMap<String, UploadTask> failedTasks = new ConcurrentHashMap<>(8);
    /**
     * Banned and status info keyed by attachment token, filled from server replies and
     * putBannedInfos. The filters, counters and openAttachmentChecked read it. It is a plain
     * HashMap, unlike the concurrent task maps.
     */
    private final HashMap<String, BannedInfo> bannedInfoMap = new HashMap<>();

    /**
     * Attachment id to download key of a running third-client download. openAttachment uses it to
     * avoid a second download for the same id, and deleteAttachment and destroy use it to cancel.
     */
    private final Map<String, String> downloadingKeys = new ConcurrentHashMap<>();
    /**
     * Collects every subscription started here so destroy can dispose them with one clear call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MailRustClient rustClient;
    private final UserScope2 userScope;
    private AttachmentListener listener;


    /**
     * The API client is read from the user scope once here; requestOriginalAttachments asks the
     * scope for it again instead of using this field.
     */
    public AttachmentModel(final UserScope2 userScope) {
        this.userScope = userScope;
        this.rustClient = userScope.getApiClient();
    }

    /**
     * Sends LocalAttachment.copyOf of the list, not the live list, to the view; view must already
     * be set.
     */
    private void refreshView() {
        view.updateList(LocalAttachment.copyOf(attachments), true);
    }

    /**
     * Last step of loadAttachments. With datasUpdated false nothing is added and the rejected
     * items are shown as failed. Otherwise the accepted items go into the view at position 0 and
     * onto the end of the model list, and rejected ones, if any, are shown beside them. isCloudDoc
     * only feeds the statistics call. The new tokens are then checked: one status request when
     * CalcScrollPosConf is enabled, otherwise a risk-tag check and a banned-info request, each
     * behind its own feature gate.
     */
    private void addAttachments(List<LocalAttachment> addAttachments, List<LocalAttachment> rejectedAttachments, boolean isCloudDoc, boolean datasUpdated) {
        // 附件未能添加
        if (!datasUpdated) {
            view.showFailed(rejectedAttachments, replyMailId, bannedInfoMap);
            NewStatistics.logAttachment("attachment", isCloudDoc, "mail_attachment");

        } else {
            view.insertAt(0, addAttachments, true);
            attachmentsChanged = true;
            this.attachments.addAll(addAttachments);
            view.refreshList();

            //展示被拒绝添加的附件
            if (!rejectedAttachments.isEmpty()) {
                view.showRejected(rejectedAttachments, replyMailId, bannedInfoMap);
            }

            NewStatistics.logAttachment("attachment", isCloudDoc, "mail_attachment");

            // Attachments without a token take part in no check; an empty token list makes
            // checkAttachmentStatus return at once.
            if (CalcScrollPosConf.isEnabled()) {
                if (!CollectionUtils.isEmpty(addAttachments)) {
                    List<String> tokenList = new ArrayList<String>();
                    for (MailAttachment mailAttachment : addAttachments) {
                        if (!TextUtils.isEmpty(mailAttachment.getToken())) {
                            tokenList.add(mailAttachment.getToken());
                        }
                    }
                    checkAttachmentStatus(tokenList);
                }
            } else {
                // 安全审核
                if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_SECURITY_FILE)) {
                    List<String> tokenList = new ArrayList<String>();
                    if (!CollectionUtils.isEmpty(addAttachments)) {
                        for (MailAttachment mailAttachment : addAttachments) {
                            if (!TextUtils.isEmpty(mailAttachment.getToken())) {
                                tokenList.add(mailAttachment.getToken());
                            }
                        }
                        // A fresh batch chain starts its risk count at zero.
                        checkAttachmentSecurity(tokenList, 0);
                    }
                }

                if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                    List<String> tokenList = new ArrayList<String>();
                    if (!CollectionUtils.isEmpty(addAttachments)) {
                        for (MailAttachment mailAttachment : addAttachments) {
                            if (!TextUtils.isEmpty(mailAttachment.getToken())) {
                                tokenList.add(mailAttachment.getToken());
                            }
                        }
                        requestLargeAttachmentBanned(tokenList);
                    }
                }
            }
        }
    }

    /**
     * Shows tokenless EML attachments as forwarded EML entries, but only when the EML reply gate
     * is on, the view exists, and the action is a ForwardMailAction or has action type
     * send_as_eml_attachment; in every other case the list is ignored. Each EmlFileInfo is built
     * from the EML source and named after the file name.
     */
    private void addEmlAttachments(final ComposeMailAction composeMailAction, @NonNull final List<MailAttachment> attachmentList) {
        if (!Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_EML_ADD_REPLY)) {
            return;
        }
        if (view == null) {
            return;
        }

        // 判断Composer的ActionType
        if (composeMailAction instanceof ForwardMailAction
                || TextUtils.equals(composeMailAction.getActionType(), "send_as_eml_attachment")) {   // 写邮件时，点击转发
            List<EmlFileInfo> emlFileInfoList = new ArrayList<EmlFileInfo>();
            EmlFileInfo emlFileInfo;
            for (MailAttachment mailAttachment : attachmentList) {
                emlFileInfo = new EmlFileInfo(mailAttachment.getEmlSource());
                emlFileInfo.setName(mailAttachment.getFileName());
                emlFileInfoList.add(emlFileInfo);
            }
            view.addForwardEml(emlFileInfoList, true, true, "local_upload");
        }
    }

    /**
     * 延迟请求eml附件的大小
     */
    private void fetchEmlSizes(@NonNull final List<MailAttachment> attachmentList) {
        // Does nothing unless the EML-as-attachment gate is on. The work runs 300 ms later on the
        // nonblocking handler and reads actionKey at that moment, which setComposeData has already
        // set before calling here.
        if (!Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_EML_AS_ATTACHMENT)) {
            return;
        }
        CoreThreadPool.getNonblockingHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$5", "1075");
                Log.i("AttachmentModel", "requestAttachSize");
                // Example: three attachments with sizes 10, 0 and 0 give sizeKnownCount 1; the
                // known size is pushed to the view at once, and all three ids are still requested.
                // Had all three sizes been above zero, no request would be sent.
                if (!TextUtils.isEmpty(actionKey) && !attachmentList.isEmpty()) {
                    final List<String> sizeReqCntList = new ArrayList<String>();
                    int sizeKnownCount = 0;
                    for (MailAttachment mailAttachment : attachmentList) {
                        sizeReqCntList.add(mailAttachment.getAttachmentId());
                        if (mailAttachment.getSize() > 0) {
                            sizeKnownCount++;
                        }
                    }
                    // 先刷新已知大小的附件
                    if (sizeKnownCount > 0) {
                        HandlerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateEmlSizes(attachmentList);
                            }
                        });
                        // This return leaves the delayed runnable, so the size request is skipped
                        // when every size is already known.
                        if (sizeKnownCount == attachmentList.size()) {
                            return;
                        }
                    }

                    disposables.add(DialogHelper.getEmlSizes(userScope, actionKey, sizeReqCntList).subscribe(new Consumer<GetDataResult>() {
                        @Override
                        public void accept(GetDataResult result) throws Exception {
                            if (result == null) {
                                return;
                            }
                            BatchGetEMLSizeResponse responseVO = (BatchGetEMLSizeResponse) result.getData();
                            ErrorReporter.report("modules/biz/mail/mail/", TAG + "$5", "1103");
                            Log.i(TAG, "requestEmlSize success");
                            if (responseVO == null || responseVO.msize_info == null) {
                                return;
                            }
                            String contentId;
                            Long size;
                            // Ids missing from the reply keep their old size and are only logged;
                            // empty ids are skipped without a lookup. setSize runs on the
                            // subscriber's thread and only the view update moves to the UI thread.
                            for (MailAttachment attachment : attachmentList) {
                                contentId = attachment.getAttachmentId();
                                if (!TextUtils.isEmpty(contentId)) {
                                    size = responseVO.msize_info.get(contentId);
                                    if (size == null) {
                                        String msg = "requestEmlSize but cannot find id's size:" + contentId;
                                        ErrorReporter.report("modules/biz/mail/mail/", TAG + "$5", "1112");
                                        Log.w(TAG, msg);
                                        continue;
                                    }
                                    attachment.setSize(size);
                                }
                            }
                            // 在主线程更新内容
                            HandlerUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshEmlSizes(attachmentList);
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorReporter.report("modules/biz/mail/mail/", TAG + "$5", "1124");
                            Log.e(TAG, "requestEmlSize error", throwable);
                        }
                    }));
                }
            }

            // Both helpers forward to the same view method and do nothing when view is null at the
            // time they run.
            private void updateEmlSizes(@NonNull List<MailAttachment> attachList) {
                if (view != null) {
                    view.updateEmlSize(attachList);
                }
            }

            private void refreshEmlSizes(@NonNull List<MailAttachment> attachList) {
                if (view != null) {
                    view.updateEmlSize(attachList);
                }
            }
        }, 300);
    }

    /**
     * 获取原邮件的附件列表，已有缓存时直接返回
     */
    private void requestAttachmentList(final IGetDataCallback<List<MailAttachment>> callback) {
        // A cached list is returned only to a non-null callback; setComposeData passes null, so it
        // always goes on to the fetch path. The fetch is posted to the main handler and needs a
        // non-empty replyMailId; otherwise it only logs and the callback hears nothing at all.
        if (this.originalAttachments != null && callback != null) {
            callback.onSuccess(this.originalAttachments);
            return;
        }

        ErrorReporter.report("modules/biz/mail/mail/", TAG, "1137");
        Log.i(TAG, "requestMessageAttachList");
        if (!TextUtils.isEmpty(replyMailId)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    requestOriginalAttachments(callback);
                }
            });
        } else {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "1163");
            Log.w(TAG, "replyMailId is empty.");
        }
    }

    /**
     * 检查附件的风险标记
     *
     * @param tokenList 附件token
     * @param startIndex 已检出的风险附件数
     */
    private void checkAttachmentSecurity(final List<String> tokenList, final int startIndex) {
        // Sends at most 100 tokens per request, one batch after another. Example with 250 tokens:
        // the first call sends tokens 0-99, its reply handler recurses with the 150-token tail and
        // the running risk count as startIndex, which sends 100-199, and that call recurses with
        // the last 50. Only the call whose list holds 100 or fewer tokens reports the total risk
        // count to statistics, and only when it is above zero.
        if (CollectionUtils.isEmpty(tokenList)) {
            return;
        }

        CoreThreadPool.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                List<String> subTokenList = tokenList;
                // token过多时分批请求，每批最多100个

                if (tokenList.size() > 100) {
                    subTokenList = tokenList.subList(0, 100);
                }

                // The monitor event is looked up by the hash of this call's token list, so each
                // batch records under its own key; the three calls set scene, stage and this
                // batch's size.
                ServiceLocator.get(AttachmentMonitorEvent.class, tokenList.hashCode() + "", null)
                        .setScene(Scene.MailRead);
                ServiceLocator.get(AttachmentMonitorEvent.class, tokenList.hashCode() + "", null)
                        .setStage("init");
                ServiceLocator.get(AttachmentMonitorEvent.class, tokenList.hashCode() + "", null)
                        .setTotalCount(subTokenList.size());

                disposables.add(DialogHelper.getRiskTags(rustClient, subTokenList).subscribe(new Consumer<GetDataResult>() {
                            @Override
                            public void accept(GetDataResult fileRiskTagsResult) throws Exception {
                                if (fileRiskTagsResult == null) {
                                    return;
                                }
                                final MGetRiskTagByTokenResponse response = (MGetRiskTagByTokenResponse) fileRiskTagsResult.getData();
                                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$7", "1278");
                                Log.i(TAG, "checkAttachmentSecurity onSuccess");
                                // An empty or null reply ends here, and with it the batch chain:
                                // the remaining batches are not requested.
                                if (response == null || CollectionUtils.isEmpty(response.mresult)) {
                                    return;
                                }

                                HandlerUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int hasRiskCount = startIndex;

                                        for (MGetRiskTagByTokenResponse.FileRiskTag fileRiskTag : response.mresult) {

                                            if (fileRiskTag.mis_risk_file) {
                                                // For each risky tag, the first attachment with the
                                                // same token is marked and counted. With the
                                                // large-attachment gate on, a tag whose token is
                                                // already known as banned skips every attachment, so
                                                // a banned file is not also flagged as risky.
                                                for (MailAttachment attachment : attachments) {
                                                    if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                                                        BannedInfo info = bannedInfoMap.get(fileRiskTag.mfile_token);
                                                        if (info != null && info.mis_banned) {
                                                            continue;
                                                        }
                                                    }

                                                    if (TextUtils.equals(fileRiskTag.mfile_token, attachment.getToken())) {
                                                        view.markRisk(attachment.getAttachmentId(), true, fileRiskTag.mrestrict_operation);
                                                        hasRiskCount++;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // The success count covers this batch alone: hasRiskCount
                                        // minus the carried-in startIndex, so startIndex 3 and
                                        // hasRiskCount 5 record 2.
                                        ServiceLocator.get(AttachmentMonitorEvent.class, tokenList.hashCode() + "", null)
                                                .setSuccessCount(hasRiskCount - startIndex);
                                        ServiceLocator.get(AttachmentMonitorEvent.class, tokenList.hashCode() + "", null)
                                                .record("success", hasRiskCount - startIndex);

                                        if (tokenList.size() > 100) {
                                            checkAttachmentSecurity(tokenList.subList(100, tokenList.size()), hasRiskCount);
                                        } else if (hasRiskCount > 0) {
                                            // 检测完最后一批才上报
                                            NewStatistics.logSecurityRisk(hasRiskCount);
                                        }
                                    }
                                });

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only ErrorResult failures are logged and recorded; other
                                // throwables pass without a trace, and no later batch is sent in
                                // either case.
                                if (throwable instanceof ErrorResult) {
                                    ErrorResult errorResult = (ErrorResult) throwable;
                                    String log = "checkoutAttachmentSecurity onError err:" + errorResult.getCode();
                                    ErrorReporter.report("modules/biz/mail/mail/", TAG + "$7", "1322");
                                    Log.e(TAG, log);

                                    ServiceLocator.get(AttachmentMonitorEvent.class, tokenList.hashCode() + "", null)
                                            .record("rust_fail", 0);
                                }
                            }
                        })
                );
            }
        });

    }

    /**
     * Used instead of the risk and banned checks when CalcScrollPosConf is enabled: one request
     * for all tokens, with the reply applied by onCheckStatusSuccess and errors only logged.
     */
    private void checkAttachmentStatus(List<String> tokenList) {
        if (CollectionUtils.isEmpty(tokenList)) {
            return;
        }
        String logMsg = "checkAttachmentStatus: " + tokenList.size();
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "1394");
        Log.i(TAG, logMsg);

        Disposable disposable;
        disposable = LargeAttachmentService.getBannedStatus(userScope, tokenList).subscribe(
                new Consumer<GetLargeAttachmentBannedInfoResponse>() {
                    @Override
                    public void accept(GetLargeAttachmentBannedInfoResponse bannedInfoResponse) throws Exception {
                        onCheckStatusSuccess(bannedInfoResponse);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onCheckStatusError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 转发附件
     */
    private void forwardAttachment(@NonNull final String token) {
        // Needs a view whose context is an Activity and a listed attachment with this token;
        // otherwise it does nothing. Files whose name has an image suffix are passed on as the
        // object ToPreviewGetter builds, other files as the attachment itself.
        if (view == null || view.context == null || !(view.context instanceof Activity)) {
            return;
        }
        Object previewObject;
        LocalAttachment attachment = findAttachmentByToken(token);
        if (attachment == null) {
            return;
        }
        if (FileNameUtils.isImageSuffix(FileNameUtils.getSuffix(attachment.getFileName()))) {
            previewObject = ToPreviewGetter.get(attachment);
        } else {
            previewObject = attachment;
        }
        MailMessage messageToForward = new MailMessage();
        // The forward points at replyMailId when there is one, else at mailId.
        if (TextUtils.isEmpty(replyMailId)) {
            messageToForward.setMailId(mailId);
        } else {
            messageToForward.setMailId(replyMailId);
        }
        MailNavigator.openForward(userScope, Contexts.requireActivity(view.context), previewObject,
                MailEnv.getCurrent(), messageToForward);
    }

    /**
     * Builds the action callbacks handed to the preview screens. One MailMessage, carrying
     * replyMailId or else mailId plus the given id as source id, is built here and shared by save
     * and external open. Delete, view-origin and save-to-space do nothing, and forward goes
     * through forwardAttachment by token.
     */
    @NonNull
    private AttachmentActionListener createAttachmentListener(@NonNull final String attachmentId, final boolean isCloudDoc) {
        final MailMessage messageToOperate1 = new MailMessage();
        if (TextUtils.isEmpty(replyMailId)) {
            messageToOperate1.setMailId(mailId);
        } else {
            messageToOperate1.setMailId(replyMailId);
        }
        messageToOperate1.setSourceId(attachmentId);
        return new AttachmentActionListener() {
            @Override
            public void deleteClick() {

            }

            @Override
            public void viewOriginMsgClick() {
                //ignore
            }

            @Override
            public void saveClick(final MailAttachment attachment) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$3", "848");
                Log.i(TAG, "saveClick");
                AttachmentActions.save(messageToOperate1, attachment, isCloudDoc, AttachmentActions
                        .buildParams("", false));
            }

            @Override
            public void openExternalMenuClick(final MailAttachment attachment) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$3", "854");
                Log.i(TAG, "openExternalMenuClick");
                AttachmentActions.openExternal(messageToOperate1, attachment, isCloudDoc, AttachmentActions
                        .buildParams("", false));
            }

            @Override
            public void saveToSpaceClick(final MailAttachment attachment) {
            }

            @Override
            public void forwardClick(final String attachmentToken) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$3", "842");
                Log.i(TAG, "forwardClick");
                forwardAttachment(attachmentToken);
            }
        };
    }

    /**
     * 判断附件是否已经添加
     */
    private boolean containsAttachment(final List<LocalAttachment> attachments, final MailAttachment attachment) {
        // Two attachments count as the same when their file names are equal and their sizes match;
        // ids and tokens are not compared. Example: an existing a.pdf of 1024 blocks another a.pdf
        // of 1024, while an a.pdf of 2048 is treated as new. A null candidate never matches.
        if (!attachments.isEmpty()) {
            LocalAttachment attachment2;
            Iterator<LocalAttachment> iterator = attachments.iterator();
            while (iterator.hasNext()) {
                attachment2 = iterator.next();
                if (attachment2 != null && attachment != null && TextUtils.equals(attachment2.getFileName(), attachment
                        .getFileName())
                        && attachment2.getSize() == attachment.getSize()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs CollectionUtils2.ensureMap on the map, then stores the pair and returns the value the
     * key held before, or null if it had none.
     */
    public static Object putMapValue(HashMap map, Object key, Object value) {
        CollectionUtils2.ensureMap(null, map);
        return map.put(key, value);
    }

    /**
     * False whenever CalcScrollPosConf is disabled or no info is given. mstatus_v2, when present,
     * takes priority over mstatus.
     */
    public static boolean isDeleted(BannedInfo bannedInfo) {
        if (!CalcScrollPosConf.isEnabled() || bannedInfo == null) {
            return false;
        }
        if (bannedInfo.mstatus_v2 != null) {
            return bannedInfo.mstatus_v2 == LargeAttachmentStatus.DELETED;
        } else {
            return bannedInfo.mstatus == LargeAttachmentStatus.DELETED;
        }
    }

    /**
     * Like isDeleted, but ADMIN_DELETED also counts, and only when mstatus_v2 is present; with
     * just mstatus set, only DELETED matches.
     */
    public static boolean isDeletedOrAdminDeleted(BannedInfo bannedInfo) {
        if (!CalcScrollPosConf.isEnabled() || bannedInfo == null) {
            return false;
        }
        if (bannedInfo.mstatus_v2 != null) {
            return bannedInfo.mstatus_v2 == LargeAttachmentStatus.DELETED
                    || bannedInfo.mstatus_v2 == LargeAttachmentStatus.ADMIN_DELETED;
        } else {
            return bannedInfo.mstatus == LargeAttachmentStatus.DELETED;
        }
    }

    /**
     * Applies a banned-info reply on the UI executor. Only entries with mis_banned set are stored
     * in bannedInfoMap and marked in the view, and mis_owner picks which counter grows. Example:
     * three listed tokens, two banned of which one is owned, log counts 1 and 1. A null or empty
     * map returns before any counts are logged.
     */
    private void updateAttachmentWarning(Map<String, BannedInfo> map) {
        if (map == null) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "1357");
            Log.e(TAG, "updateAttachmentWarning bannedInfoMap is null");
            return;
        }

        if (map.size() == 0) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "1361");
            Log.i(TAG, "updateAttachmentWarning bannedInfoMap size is 0");
            return;
        }

        int ownerCount = 0;
        int notOwnerCount = 0;

        for (MailAttachment attachment : attachments) {
            String token = attachment.getToken();
            if (TextUtils.isEmpty(token)) {
                continue;
            }

            BannedInfo info = map.get(token);
            if (info == null || !info.mis_banned) {
                continue;
            }

            if (info.mis_owner) {
                ownerCount++;
            } else {
                notOwnerCount++;
            }

            // Stored under the attachment's token, the key every reader of bannedInfoMap uses.
            putMapValue(bannedInfoMap, attachment.getToken(), info);
            view.markBanned(attachment.getAttachmentId(), info.mis_owner);

        }

        NewStatistics.logBannedCount(ownerCount, notOwnerCount);
    }

    /**
     * Only large attachments are prefetched, and only under the user scope's large-attachment
     * gate; success and error both go to handlers with empty bodies.
     */
    private void prefetchAttachment(LocalAttachment attachment) {
        if (userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)
                && attachment != null
                && attachment.isLargeAttachment()) {
            disposables.add(DialogHelper.prefetchLargeAttachment(attachment.getToken(), userScope)
                    .subscribe(new Consumer<GetDataResult>() {
                        @Override
                        public void accept(GetDataResult prefetchResult) throws Exception {
                            onPrefetchSuccess(prefetchResult);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onPrefetchError(throwable);
                        }
                    }));
        }
    }

    private static void onPrefetchError(Throwable throwable) throws Exception {
    }

    private static void onPrefetchSuccess(GetDataResult getDataResult) throws Exception {
    }

    /**
     * The reply is handed to onLargeBannedResponse and errors are only logged; unlike the other
     * checks, an empty token list is not filtered out here.
     */
    private void requestLargeAttachmentBanned(List<String> tokenList) {
        disposables.add(DialogHelper.getLargeBannedInfo(userScope, tokenList).subscribe(new Consumer<GetDataResult>() {
                    @Override
                    public void accept(GetDataResult fileRiskTagsResult) throws Exception {
                        onLargeBannedResponse(fileRiskTagsResult);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLargeBannedError(throwable);
                    }
                }));
    }

    private void onLargeBannedError(Throwable throwable) throws Exception {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "1350");
        Log.e(TAG, "checkLargeAttachmentBanned onError");
    }

    /**
     * A null result or null data ends here with a log; otherwise the reply's token map goes to
     * updateAttachmentWarning on the UI executor.
     */
    private void onLargeBannedResponse(GetDataResult getDataResult) {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "1336");
        Log.i(TAG, "checkLargeAttachmentBanned onSuccess");
        if (getDataResult == null || getDataResult.getData() == null) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "1338");
            Log.e(TAG, "checkLargeAttachmentBanned onSuccess data is null");
            return;
        }
        final GetLargeAttachmentBannedInfoResponse response = (GetLargeAttachmentBannedInfoResponse) getDataResult.getData();
        UICallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateAttachmentWarning(response.mtoken_banned_info_map);
            }
        });

    }

    /**
     * Applies a status reply. For each listed attachment whose token is in the reply, the status
     * is mstatus_v2 or, if that is null, mstatus. Null and DEFAULT statuses are skipped; any other
     * status is stored in bannedInfoMap and the row gets its restriction flag and banned text. An
     * empty reply map changes nothing.
     */
    private void onCheckStatusSuccess(GetLargeAttachmentBannedInfoResponse bannedInfoResponse) throws Exception {
        if (CollectionUtils.isNotEmpty(bannedInfoResponse.mtoken_banned_info_map)) {
            Map<String, BannedInfo> bannedInfoMap = bannedInfoResponse.mtoken_banned_info_map;
            String logMsg = "checkAttachmentStatus ok: " + bannedInfoMap.size();
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "1401");
            Log.i(TAG, logMsg);

            for (MailAttachment attachment : attachments) {
                String token = attachment.getToken();
                if (TextUtils.isEmpty(token)) {
                    continue;
                }

                BannedInfo bannedInfo = bannedInfoMap.get(token);
                if (bannedInfo == null) {
                    continue;
                }
                LargeAttachmentStatus statusV2 =
                        bannedInfo.mstatus_v2 != null ? bannedInfo.mstatus_v2 : bannedInfo.mstatus;

                if (statusV2 == null || statusV2 == LargeAttachmentStatus.DEFAULT) {
                    continue;
                }
                // The local reply map shadows the field here, so this. is needed to write into the
                // model's own map.
                putMapValue(this.bannedInfoMap, token, bannedInfo);
                String tip = BannedInfoHelper.getBannedText(bannedInfo);
                boolean isRestricted = BannedInfoHelper.isRestricted(bannedInfo);
                boolean restrictOperation = bannedInfo.mrestrict_operation;
                view.markRestricted(attachment.getAttachmentId(), restrictOperation);
                view.showBannedText(attachment.getAttachmentId(), tip, isRestricted);

            }
        }
    }

    private void onCheckStatusError(Throwable throwable) throws Exception {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "1423");
        Log.e(TAG, "checkAttachmentStatus err.", throwable);
    }

    /**
     * Fetches the attachments of replyMailId. A non-empty result is cached in originalAttachments
     * before the callback runs; a null or empty one is only logged, the cache stays null, and the
     * callback gets neither success nor error.
     */
    private void requestOriginalAttachments(final IGetDataCallback<List<MailAttachment>> callback) {
        userScope.getApiClient().getAttachments(new ResultCallback<List<MailAttachment>>() {
            @Override
            public void onSuccess(List<MailAttachment> mailAttachments) {

                if (mailAttachments == null || mailAttachments.isEmpty()) {
                    ErrorReporter.report("modules/biz/mail/mail/", TAG + "$6", "1149");
                    Log.w(TAG, "addOriginalAttachments failed, message is empty or invalid.");
                    return;
                }
                AttachmentModel.this.originalAttachments = mailAttachments;
                if (callback != null) {
                    callback.onSuccess(AttachmentModel.this.originalAttachments);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$6", "1155");
                Log.e(TAG, "addOriginalAttachments failed:", errorResult);
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }, replyMailId);

    }

    /**
     * Keeps attachments whose token has no banned entry or one that is not banned, replaces the
     * list with them and pushes a copy to the view. With an empty list nothing happens, not even a
     * view update.
     */
    public void removeBannedAttachments() {

        List<LocalAttachment> attachments = getAttachments();
        List<LocalAttachment> available = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty()) {
            for (MailAttachment attachment : attachments) {
                BannedInfo info = bannedInfoMap.get(attachment.getToken());
                if (info == null || !info.mis_banned) {
                    available.add((LocalAttachment) attachment);
                }
            }
            updateAttachmentList(available);
            List<LocalAttachment> attachmentsCopy = LocalAttachment.copyOf(available);

            view.updateList(attachmentsCopy, true);
        }
    }

    /**
     * Each pair's first value is passed through unchanged and its second, a fraction, becomes a
     * whole percentage by truncation: 0.375 gives (int) 37.5 = 37. An empty map returns at once.
     */
    public void onUploadProgress(HashMap<String, Pair<Integer, Float>> progressMap) {
        if (progressMap.isEmpty()) {
            return;
        }

        for (String transKey : progressMap.keySet()) {
            Pair<Integer, Float> progressPair = progressMap.get(transKey);
            int progress = (int) (progressPair.second * 100);
            view.updateProgress(transKey, progressPair.first, progress);

        }
    }

    /**
     * Drops attachments whose banned info is deleted or admin-deleted according to
     * isDeletedOrAdminDeleted, which drops nothing while CalcScrollPosConf is disabled.
     */
    public void removeDeletedAttachments() {
        List<LocalAttachment> attachments = getAttachments();
        List<LocalAttachment> available = new ArrayList<>();
        if (!CollectionUtils.isEmpty(attachments)) {
            for (MailAttachment attachment : attachments) {
                BannedInfo info = bannedInfoMap.get(attachment.getToken());
                if (!isDeletedOrAdminDeleted(info)) {
                    available.add((LocalAttachment) attachment);
                }
            }
            updateAttachmentList(available);
            List<LocalAttachment> attachmentsCopy = LocalAttachment.copyOf(available);
            view.updateList(attachmentsCopy, true);
        }
    }

    /**
     * Filters on each attachment's own expired flag; bannedInfoMap is not consulted.
     */
    public void removeExpiredAttachments() {
        List<LocalAttachment> attachments = getAttachments();
        List<LocalAttachment> available = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty()) {
            for (MailAttachment attachment : attachments) {
                if (!attachment.isExpired()) {
                    available.add((LocalAttachment) attachment);
                }
            }
            updateAttachmentList(available);
            List<LocalAttachment> attachmentsCopy = LocalAttachment.copyOf(available);
            view.updateList(attachmentsCopy, true);
        }
    }

    /**
     * Keys are attachment ids and values the new tokens. The current token is saved as the origin
     * token before being replaced and the outdated flag is cleared; ids not found in the list are
     * ignored.
     */
    public void updateAttachmentTokens(HashMap<String, String> newTokenMap) {
        if (newTokenMap.isEmpty()) {
            return;
        }
        for (String info : newTokenMap.keySet()) {
            MailAttachment attachment = findAttachmentById(info);
            if (attachment != null) {
                attachment.setOriginToken(attachment.getToken());
                attachment.setToken(newTokenMap.get(info));
                attachment.setTokenOutdated(false);
            }
        }

    }

    /**
     * Drops attachments whose normalized file suffix FileTypes reports as unsupported, then
     * replaces the list and refreshes the view like the other remove methods.
     */
    public void removeUnsupportedAttachments() {
        List<LocalAttachment> attachments = getAttachments();
        List<LocalAttachment> available = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty()) {
            for (MailAttachment attachment : attachments) {
                if (!FileTypes.isUnsupported(FileNameUtils.getNormalizedSuffix(attachment.getFileName()))) {
                    available.add((LocalAttachment) attachment);
                }
            }
            updateAttachmentList(available);
            List<LocalAttachment> attachmentsCopy = LocalAttachment.copyOf(available);
            view.updateList(attachmentsCopy, true);
        }

    }

    /**
     * Collects the tokens of attachments not yet marked large and requests replacements tied to
     * draftId. An empty input list returns without calling the callback; otherwise the callback
     * receives the updated list or null on failure.
     */
    public void translateLargeTokens(final List<LocalAttachment> localAttachmentList, String draftId, final Function<List<LocalAttachment>, Boolean> callback) {
        if (localAttachmentList.isEmpty()) {
            return;
        }
        //获取新token
        List<String> tokenList = new ArrayList<>();
        for (LocalAttachment att : localAttachmentList) {
            if (!att.isLargeAttachment()) {
                tokenList.add(att.getToken());
            }
        }
        disposables.add(DialogHelper.translateTokens(rustClient, tokenList, draftId)
                .subscribe(new Consumer<GetDataResult>() {
                    @Override
                    public void accept(GetDataResult getDataResult) throws Exception {
                        onTranslateTokenResponse(localAttachmentList, callback, getDataResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onTranslateError(callback, throwable);
                    }
                }));
    }

    /**
     * A null result, null data or null map yields callback(null). Each attachment whose current
     * token maps to a non-empty new token takes it, along with attachment type 2 and an expire
     * time; the others are left as they are. The expire time is now plus 1000 × 60 × 60 × 24 × 15
     * = 1,296,000,000 ms, fifteen days, or 0 when the user scope's large-attachment gate is on.
     */
    private void onTranslateTokenResponse(List<LocalAttachment> localAttachmentList, Function<List<LocalAttachment>, Boolean> callback, GetDataResult getDataResult) {
        if (getDataResult == null || getDataResult.getData() == null || ((MailTranslateLargeTokenResponse) getDataResult.getData()).old_token_to_new_token_map == null) {
            callback.apply(null);
            return;
        }
        Map<String, String> tokenMap = ((MailTranslateLargeTokenResponse) getDataResult.getData()).old_token_to_new_token_map;

        for (MailAttachment att : localAttachmentList) {
            String token = tokenMap.get(att.getToken());

            long expireTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 15;

            if (this.userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                expireTime = 0;
            }

            if (!TextUtils.isEmpty(token)) {
                att.setToken(token);
                att.setAttachmentType(2);
                att.setExpireTime(expireTime);
            }
        }
        callback.apply(localAttachmentList);
    }

    /**
     * Every error reaches the caller as a null list, the same signal as a reply without a token
     * map.
     */
    private static void onTranslateError(Function<List<LocalAttachment>, Boolean> callback, Throwable throwable) throws Exception {
        callback.apply(null);
    }

    /**
     * Cancels each running download both in the user scope's download manager and through a
     * rustClient cancel request, then clears the key map, destroys the view and disposes every
     * subscription. Any throwable is caught and logged, so a failure midway skips the remaining
     * steps without propagating.
     */
    public void destroy() {
        try {
            for (String key : downloadingKeys.values()) {
                userScope.getDownloadManager().cancel(key);
                disposables.add(DialogHelper.cancelDownload(rustClient, key));
            }
            downloadingKeys.clear();
            if (view != null) {
                view.onDestroy();
            }
            disposables.clear();
        } catch (Throwable throwable) {
            String msg = "destroy exception err:" + throwable.getMessage();
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "944");
            Log.e(TAG, msg);
        }
    }

    /**
     * 根据token寻找Composer缓存列表中相应的附件实体
     */
    public LocalAttachment findAttachmentByToken(final String attachmentToken) {
        // Linear scan returning the first match; per TextUtils.equals a null token matches only an
        // attachment whose token is also null.
        if (!CollectionUtils.isEmpty(attachments)) {
            for (LocalAttachment attachment : attachments) {
                if (TextUtils.equals(attachment.getToken(), attachmentToken)) {
                    return attachment;
                }
            }
        }
        return null;
    }

    /**
     * Same first-match scan keyed by attachment id; openAttachment and openAttachmentChecked treat
     * a null result as an item still uploading.
     */
    public LocalAttachment findAttachmentById(String contentId) {

        if (!CollectionUtils.isEmpty(attachments)) {
            for (LocalAttachment attachment : attachments) {
                if (TextUtils.equals(attachment.getAttachmentId(), contentId)) {
                    return attachment;
                }
            }
        }
        return null;
    }

    /**
     * 删除附件
     *
     * @param attachmentId 附件id
     */
    public void deleteAttachment(String attachmentId) {
        // Removes the item from the list or upload maps first, then cancels a running download for
        // the same id, both in the download manager and through rustClient.
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "566");
        Log.i(TAG, "onDeleteAttachment");

        removeAttachment(attachmentId);
        String downloadKey = downloadingKeys.remove(attachmentId);
        if (downloadKey != null) {
            userScope.getDownloadManager().cancel(downloadKey);
            disposables.add(DialogHelper.cancelDownload(rustClient, downloadKey));
        }
    }

    /**
     * Returns the live list, not a copy: callers see later changes and their edits change the
     * model.
     */
    public List<LocalAttachment> getAttachments() {
        return this.attachments;
    }

    /**
     * An attachment is available when its token has no banned entry or one not banned, it is not
     * deleted or admin-deleted, its suffix is supported and it is not expired.
     * countUnavailableAttachments counts exactly the complement, so for the same list the two
     * results add up to its size.
     */
    public List<LocalAttachment> getAvailableAttachments() {
        List<LocalAttachment> available = new ArrayList<>();

        for (MailAttachment attachment : attachments) {
            BannedInfo info = bannedInfoMap.get(attachment.getToken());
            String suffix = FileNameUtils.getNormalizedSuffix(attachment.getFileName());
            if ((info == null || !info.mis_banned)
                    && !isDeletedOrAdminDeleted(info)
                    && !FileTypes.isUnsupported(suffix)
                    && !attachment.isExpired()) {
                available.add((LocalAttachment) attachment);
            }
        }

        return available;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, BannedInfo> getBannedInfoMap() {
        return this.bannedInfoMap;
    }

    public String getMailId() {
        return mailId;
    }

    public int countUnavailableAttachments() {
        int unavailableCount = 0;

        for (MailAttachment attachment : attachments) {
            BannedInfo info = bannedInfoMap.get(attachment.getToken());
            String suffix = FileNameUtils.getNormalizedSuffix(attachment.getFileName());

            if ((info != null && info.mis_banned)
                    || isDeletedOrAdminDeleted(info)
                    || FileTypes.isUnsupported(suffix)
                    || attachment.isExpired()) {

                unavailableCount++;
            }
        }

        return unavailableCount;
    }

    /**
     * Drops the tasks in both maps without cancelling them, empties the list and refreshes the
     * view; bannedInfoMap and the cached original attachments are kept.
     */
    public void clearAttachments() {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "404");
        Log.i(TAG, "clearAttachments");
        uploadingTasks.clear();
        failedTasks.clear();
        attachments.clear();
        view.refreshList();
    }

    /**
     * Returns the removed index, or -1 when the id is empty, belongs to an upload task, is not
     * found, or the list is empty. An uploading task is cancelled and a failed one dropped, and
     * both return before the list or listener is touched. The listener hears the removal before
     * the search, so it is told of ids that turn out to be absent. With CalcScrollPosConf enabled,
     * a removed large attachment whose info is not DELETED is also deleted on the server under
     * mailId.
     */
    public int removeAttachment(String attachmentId) {
        // 正在上传的附件会取消上传任务
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "433");
        Log.i(TAG, "removeAttachment");
        if (TextUtils.isEmpty(attachmentId)) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "436");
            Log.e(TAG, "removeAttachment empty data");
            return -1;
        }
        if (!CollectionUtils.isEmpty(uploadingTasks)) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "440");
            Log.i(TAG, "removeAttachment remove uploading attachment");
            UploadTask task = uploadingTasks.remove(attachmentId);
            if (task != null) {
                task.cancel();
                return -1;
            }
        }
        if (!CollectionUtils.isEmpty(failedTasks)) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "449");
            Log.i(TAG, "removeAttachment remove upload fail attachment");
            UploadTask task = failedTasks.remove(attachmentId);
            if (task != null) {
                return -1;
            }
        }
        if (CollectionUtils.isEmpty(this.attachments)) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "457");
            Log.e(TAG, "removeAttachment empty list");
            return -1;
        }
        if (listener != null) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "462");
            Log.i(TAG, "removeAttachment remove attachment");
            listener.onAttachmentRemoved(attachmentId);
        }

        // Reading size once is enough because the loop returns right after its single removal.
        int size = attachments.size();

        for (int i = 0; i < size; ++i) {
            String id = attachments.get(i).getAttachmentId();
            if (TextUtils.equals(id, attachmentId)) {
                LocalAttachment attachment = attachments.remove(i);
                view.refreshList();

                if (CalcScrollPosConf.isEnabled() && attachment != null && !TextUtils.isEmpty(attachment.getToken())) {
                    BannedInfo info = this.bannedInfoMap.get(attachment.getToken());
                    if (attachment.isLargeAttachment() && !isDeleted(info)) {
                        // self holds the outer instance for the anonymous consumers; both outcomes
                        // are only logged.
                        final AttachmentModel self = this;
                        disposables.add(LargeAttachmentService.deleteLargeAttachment(userScope, attachment.getToken(), true, mailId)
                                .subscribe(new Consumer<MDeleteLargeAttachmentResponse>() {
                                    @Override
                                    public void accept(MDeleteLargeAttachmentResponse mDeleteLargeAttachmentResponse) throws Exception {
                                        self.onDeleteSuccess(mDeleteLargeAttachmentResponse);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        self.onDeleteError(throwable);
                                    }
                                }));
                    }
                }
                return i;
            }
        }
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "489");
        Log.e(TAG, "removeAttachment no matching data");
        return -1;
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "481");
        Log.e(TAG, "deleteLargeAttachment err", throwable);
    }

    private void onDeleteSuccess(MDeleteLargeAttachmentResponse mDeleteLargeAttachmentResponse) throws Exception {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "479");
        Log.i(TAG, "deleteLargeAttachment ok");
    }

    /**
     * Returns the task that was parked for this id, or null, and takes it out of failedTasks.
     */
    public UploadTask removeFailedTask(String attachmentId) {
        if (!CollectionUtils.isEmpty(failedTasks)) {
            return failedTasks.remove(attachmentId);
        }
        return null;
    }

    /**
     * Renders the current list right away, so attachments added by setComposeData before any view
     * existed appear.
     */
    public void setView(AttachmentManager view) {
        this.view = view;
        refreshView();
    }
    //------------------------attachment status-----------------------------------------

    /**
     * 判断是否有正在上传的附件
     *
     * @return true: 没有正在上传的附件
     */
    public boolean isUploadIdle() {
        // Failed tasks do not count; only entries in uploadingTasks make this false.
        return CollectionUtils.isEmpty(uploadingTasks);
    }

    public boolean isAttachmentsChanged() {
        return attachmentsChanged;
    }

    /**
     * Acts only while the id is still in uploadingTasks, so an upload already removed through
     * removeAttachment is ignored. Success with a new attachment appends it to the end of the
     * list; failure, or success without an attachment, parks the task in failedTasks for retry.
     */
    public void onUploadFinished(final String attachmentId, boolean result, final LocalAttachment newAttachment) {
        if (TextUtils.isEmpty(attachmentId)) {
            return;
        }
        UploadTask task = uploadingTasks.remove(attachmentId);
        if (task != null) {
            if (result && newAttachment != null) {
                attachmentsChanged = true;
                attachments.add(newAttachment);
                view.refreshList();
            } else {
                failedTasks.put(attachmentId, task);
            }
        }
    }

    /**
     * The listener hears the retry before the task is looked up, so it is called even when no
     * failed task exists. A found task is retried, moved back into uploadingTasks, and its row's
     * progress reset to zero.
     */
    public void retryUploadAttachment(String attachmentId) {
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "576");
        Log.i(TAG, "retryUploadAttachment");
        if (listener != null) {
            listener.onAttachmentRetry(attachmentId);
        }
        UploadTask task = this.removeFailedTask(attachmentId);
        if (task == null) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "582");
            Log.e(TAG, "retryUploadAttachment task is null");
            return;
        }
        task.retry();
        this.putUploadingTask(attachmentId, task);
        view.updateProgress(attachmentId, 0, 0);

    }

    /**
     * Ignores an empty id or null task; a task already stored under the same id is replaced.
     */
    public void putUploadingTask(String attachmentId, UploadTask task) {
        if (TextUtils.isEmpty(attachmentId) || task == null) {
            return;
        }
        uploadingTasks.put(attachmentId, task);
    }

    /**
     * Chooses how to open from the banned info of the token: none opens plainly; banned and owned
     * opens with a notice; banned and not owned shows the banned dialog; otherwise a DELETED or
     * ADMIN_DELETED status shows its dialog when CalcScrollPosConf is enabled, and anything else
     * opens plainly. Example: mis_banned false and mstatus_v2 DELETED with CalcScrollPosConf
     * disabled falls through to a plain open.
     */
    public void openAttachmentChecked(String attachmentId, String sourceId) {
        LocalAttachment attachment = this.findAttachmentById(attachmentId);
        if (attachment == null) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "593");
            Log.i(TAG, "onOpenAttachment() attachment is uploading, no preview");
            return;
        }
        String attachmentToken = attachment.getToken();
        BannedInfo bannedInfo = this.bannedInfoMap.get(attachmentToken);
        if (bannedInfo == null) {
            openAttachment(attachmentId, sourceId, false);
        } else {
            LargeAttachmentStatus status = bannedInfo.mstatus_v2 != null ? bannedInfo.mstatus_v2 :
                    bannedInfo.mstatus;
            if (bannedInfo.mis_banned && bannedInfo.mis_owner) {
                openAttachment(attachmentId, sourceId, true);
            } else if (bannedInfo.mis_banned) {
                view.showBanned();
            } else if (CalcScrollPosConf.isEnabled() && status == LargeAttachmentStatus.DELETED) {
                view.showDeleted();
            } else if (CalcScrollPosConf.isEnabled() && status == LargeAttachmentStatus.ADMIN_DELETED) {
                view.showAdminDeleted();
            } else {
                openAttachment(attachmentId, sourceId, false);
            }
        }

    }

    /**
     * Three ways to open. Without a third client and with the attachment flagged open-in-draft,
     * the view opens it in the draft after a one-token risk check. Otherwise a drive mask is
     * built; with a third client the file is fetched through rustClient, and without one it opens
     * in the image gallery or as a single file. Prefetch follows the draft path, any drive open
     * that returned true, and the third-client path, where result stays true.
     */
    public void openAttachment(final String id, final String sourceId, boolean showNotice) {
        String log = "onOpenAttachment id:" + id;
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "621");
        Log.i(TAG, log);
        LocalAttachment attachment = this.findAttachmentById(id);
        if (attachment == null) {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "624");
            Log.i(TAG, "onOpenAttachment attachment is uploading, no preview");
            return;
        }
        if (!this.userScope.getThirdClientSettings().isThirdClientEnabled(false) && attachment.isOpenInDraft()) {
            checkAttachmentSecurity(Collections.singletonList(attachment.getToken()), 0);
            view.openInDraft(attachment.getFileName(), attachment.getToken(), showNotice);
            ComposeMonitor.onAttachmentOpened();
            prefetchAttachment(attachment);
        } else {
            ErrorReporter.report("modules/biz/mail/mail/", TAG, "639");
            Log.i(TAG, "onOpenAttachment via drive");

            boolean result = true;
            final String fileName = attachment.getFileName();
            String suffix = FileNameUtils.getSuffix(fileName);
            DriveFileOperationMask mask = new DriveFileOperationMask();
            // Download stays disabled for attachments that are not large. For large ones with
            // CalcScrollPosConf enabled it is disabled unless showNotice is set, which
            // openAttachmentChecked passes for banned attachments the user owns; without
            // CalcScrollPosConf it is explicitly allowed only when the expire time is 0.
            if (!attachment.isLargeAttachment()) {
                mask.disableDownload();
            } else if (CalcScrollPosConf.isEnabled()) {
                if (!showNotice) {
                    mask.disableDownload();
                }
            } else {
                if (attachment.getExpireTime() == 0) {
                    mask.setDownloadAllowed(true);
                }
            }

            if (this.userScope.getThirdClientSettings().isThirdClientEnabled(false)) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG, "654");
                Log.i(TAG, "OPEN_ATTACHMENT in draft, third client enabled");
                final LocalAttachment finalAttachment = attachment;
                final boolean finalShowNotice = showNotice;
                final DriveFileOperationMask finalMask = mask;
                // Reports the download of row id into the view. Each end state, the failure
                // callback or a SUCCESS or FAILED state, removes id from downloadingKeys so a
                // later open can start a new download, and view updates are posted to the UI
                // thread.
                final DownloadListener downloadListener = new DownloadListener() {
                    @Override
                    public boolean onFailed(String key, int errorCode, String filePath) {
                        String log = String.format("downloadAttachment onFailed: key: %s, errorCode: %s", key, errorCode);
                        ErrorReporter.report("modules/biz/mail/mail/", TAG + "$1", "705");
                        Log.e(TAG, log);
                        downloadingKeys.remove(id);
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                markFailed(id);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean updateProgress(String key, final int state, final long progress, final long total, final String filePath) {
                        // The state check moves to the background handler first; only the view
                        // calls go on to the UI thread.
                        CoreThreadPool.getBackgroundHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (state == PushDownloadCallback.Status.SUCCESS.getValue()) {
                                    ErrorReporter.report("modules/biz/mail/mail/", TAG + "$1", "674");
                                    Log.i(TAG, "downloadAttachment SUCCESS");
                                    downloadingKeys.remove(id);

                                    ThreadUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showSuccess(id);
                                        }
                                    });
                                } else if (state == PushDownloadCallback.Status.FAILED.getValue()) {
                                    ErrorReporter.report("modules/biz/mail/mail/", TAG + "$1", "684");
                                    Log.e(TAG, "downloadAttachment FAILED");
                                    downloadingKeys.remove(id);
                                    ThreadUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            markFailed(id);
                                        }
                                    });
                                } else if (state == PushDownloadCallback.Status.INFLIGHT.getValue()) {
                                    // Example: 512 of 2048 gives 0.25 × 100 = 25. A total of 0
                                    // yields a NaN or infinite double, which the int cast turns
                                    // into 0 or Integer.MAX_VALUE.
                                    final int percentage = (int) (((double) progress / total) * 100);

                                    String log = String.format("downloadAttachment update progress: %s", percentage);
                                    ErrorReporter.report("modules/biz/mail/mail/", TAG + "$1", "692");
                                    Log.i(TAG, log);
                                    ThreadUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProgress(id, percentage);
                                        }
                                    });
                                }
                            }
                        });
                        return false;
                    }

                    private void markFailed(String key) {
                        view.updateStatus(key, AttachmentViewHolder.State.FAIL, 0);
                    }

                    private void showProgress(String key, int progress) {
                        view.updateStatus(key, AttachmentViewHolder.State.IN_PROGRESS, progress);
                    }

                    private void showSuccess(String key) {
                        view.updateStatus(key, AttachmentViewHolder.State.SUCCESS, 0);
                    }
                };
                // Opening the same id again while its download runs only logs.
                if (!downloadingKeys.containsKey(id)) {
                    disposables.add(DialogHelper.downloadAttachment(rustClient, attachment.getToken(), mailId, "", false, new IGetDataCallback<MailDownloadFileResponse>() {
                        private void showInProgress(String key) {
                            view.updateStatus(key, AttachmentViewHolder.State.IN_PROGRESS, 0);
                        }

                        @Override
                        public void onSuccess(final MailDownloadFileResponse data) {
                            String log = "rust download attachment request success, key: " + data.key
                                    + ", token: " + finalAttachment.getToken();
                            ErrorReporter.report("modules/biz/mail/mail/", TAG + "$2", "725");
                            Log.i(TAG, log);
                            final String filePath = data.file_path;
                            // An empty file_path means the file is not local yet, so the key is
                            // recorded and the listener registered before the row shows progress.
                            // A path means the file is ready: it opens in the draft viewer for
                            // open-in-draft attachments, otherwise through drive with the prepared
                            // mask.
                            if (TextUtils.isEmpty(filePath)) {
                                // Started a download task
                                downloadingKeys.put(id, data.key);
                                userScope.getDownloadManager().register(data.key, downloadListener);
                                ThreadUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showInProgress(id);
                                    }
                                });
                            } else {
                                // The file has been downloaded, open it.
                                if (finalAttachment.isOpenInDraft()) {
                                    view.openLocalFile(filePath, finalShowNotice);
                                } else {
                                    FileInfo info = new FileInfo(filePath, fileName);
                                    view.openFileByDrive(info, finalMask);
                                }
                            }
                        }

                        // A failed request shows a toast and reports to the error monitor; no key
                        // was recorded, so a later open can try again.
                        @Override
                        public void onError(ErrorResult errorResult) {
                            String log = String.format("rust download attachment request error, token: %s", finalAttachment.getToken());
                            ErrorReporter.report("modules/biz/mail/mail/", TAG + "$2", "751");
                            Log.i(TAG, log);
                            MailToast.show(R.string.Mail_ThirdClient_UnableToOpenAttachments, R.drawable.ud_icon_more_close_outlined, R.color.static_white_90);
                            ErrorMonitor.report("third_client_unable_open_attachment", "toast");
                        }
                    }));
                } else {
                    ErrorReporter.report("modules/biz/mail/mail/", TAG, "763");
                    Log.i(TAG, "onOpenAttachment found attachment downloading, avoid repeating");
                }
            } else {
                // Image files open a gallery built from the whole live attachment list together
                // with the tapped one; other files open alone. Both get an action listener built
                // from sourceId.
                if (FileNameUtils.isImageSuffix(suffix)) {
                    ErrorReporter.report("modules/biz/mail/mail/", TAG, "768");
                    Log.i(TAG, "onOpenAttachment multi image");
                    result = MailNavigator.openImageGallery(ToPreviewGetter.get(attachment),
                            ToPreviewGetter.fromLocalAttachments(getAttachments()), mask,
                            AttachmentViewFactory.create(attachment.getToken(), showNotice),
                            this.createAttachmentListener(sourceId, attachment.isLargeAttachment()));
                } else {
                    ErrorReporter.report("modules/biz/mail/mail/", TAG, "776");
                    Log.i(TAG, "onOpenAttachment single file");
                    result = MailNavigator.openSingleFile(attachment.getToken(), attachment.getFileName(), showNotice, mask,
                            this.createAttachmentListener(sourceId, attachment.isLargeAttachment()));
                }
            }
            // result is false only when a drive open call returned false, and then no prefetch
            // follows.
            if (!result) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG, "782");
                Log.e(TAG, "onOpenAttachment failed to open by drive");
            } else {
                prefetchAttachment(attachment);
            }
        }
    }

    /**
     * With the EML reply gate off, or before the original attachments are cached, it goes straight
     * to loadAttachments. Otherwise the cached originals are split: tokenless ones are shown as
     * EML entries when a view exists, and loadAttachments runs only if at least one has a token.
     * When every original is tokenless, runnable is never run.
     */
    public void prepareAttachments(final Runnable runnable) {
        if (!Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_EML_ADD_REPLY)) {
            loadAttachments(runnable);
            return;
        }
        final List<MailAttachment> emlAttachmentList = new ArrayList<MailAttachment>();
        List<MailAttachment> commonAttachmentList = new ArrayList<MailAttachment>();
        if (this.originalAttachments == null) {
            loadAttachments(runnable);
            return;
        }
        for (MailAttachment mailAttachment : this.originalAttachments) {
            if (!TextUtils.isEmpty(mailAttachment.getToken())) {
                commonAttachmentList.add(mailAttachment);
            } else {
                emlAttachmentList.add(mailAttachment);
            }
        }
        if (this.view != null && !CollectionUtils.isEmpty(emlAttachmentList)) {    // 显示eml 类型附件
            List<EmlFileInfo> emlFileInfoList = new ArrayList<EmlFileInfo>();
            EmlFileInfo emlFileInfo;
            for (MailAttachment attachment : emlAttachmentList) {
                emlFileInfo = new EmlFileInfo(attachment.getEmlSource());
                emlFileInfo.setName(attachment.getFileName());
                emlFileInfoList.add(emlFileInfo);
            }
            this.view.addEml(emlFileInfoList, true, "local_upload");
        }
        if (!CollectionUtils.isEmpty(commonAttachmentList)) {    // 显示其他类型附件
            loadAttachments(runnable);
        }
    }

    /**
     * Merges the original message's attachments into the draft. Ones matching an existing name and
     * size are skipped. Each remaining one, converted and given source type 1, is rejected if
     * banned or of unsupported type under the large-attachment gate, if deleted or admin-deleted,
     * or if unavailable; the rest are accepted and their counted sizes summed for the upload
     * decision. runnable only runs when token translation fails.
     */
    public void loadAttachments(final Runnable runnable) {
        requestAttachmentList(new IGetDataCallback<List<MailAttachment>>() {
            @Override
            public void onSuccess(final List<MailAttachment> mailAttachments) {
                if (mailAttachments == null || mailAttachments.isEmpty()) {
                    return;
                }

                List<LocalAttachment> addAttachments = new ArrayList<>();
                final List<LocalAttachment> rejectedAttachments = new ArrayList<>();
                long prepareLargeAttachSize = 0L;
                BannedInfo info;
                String suffix;
                LocalAttachment cacheAttachment;
                for (MailAttachment attachment : mailAttachments) {
                    if (!containsAttachment(attachments, attachment)) {
                        cacheAttachment = LocalAttachment.from(attachment);
                        cacheAttachment.setSourceType(1);
                        info = bannedInfoMap.get(cacheAttachment.getToken());
                        suffix = FileNameUtils.getNormalizedSuffix(attachment.getFileName());
                        if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)
                                && info != null && info.mis_banned) {
                            rejectedAttachments.add(cacheAttachment);
                        } else if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE) &&
                                        FileTypes.isUnsupported(suffix)) {
                            rejectedAttachments.add(cacheAttachment);
                        } else if (isDeletedOrAdminDeleted(info)) {
                            rejectedAttachments.add(cacheAttachment);
                        } else if (cacheAttachment.isUnavailable()) {
                            rejectedAttachments.add(cacheAttachment);
                        } else {
                            prepareLargeAttachSize += attachment.getCountedSize();
                            addAttachments.add(cacheAttachment);
                        }
                    }
                }

                //如果全部附件都不能添加
                if (addAttachments.isEmpty() && !rejectedAttachments.isEmpty()) {
                    // This shortcut needs every returned attachment rejected, and skipped
                    // duplicates are not counted. Example: 3 returned, 1 duplicate and 2 rejected
                    // fails the test and goes on to the size decision with nothing to add, where
                    // only the mode value 1 still shows the rejected ones.
                    if (rejectedAttachments.size() == mailAttachments.size()) {
                        addAttachments(addAttachments, rejectedAttachments, true, false);
                        return;
                    }
                }

                // decideUploadMode weighs the new size against getTotalSize. The value 2 sends the
                // accepted items through translateLargeTokens and adds them as cloud docs on
                // success, with an empty accepted list doing nothing; 1 adds them directly; any
                // other value adds nothing and shows the max-size tip.
                int uploadLimit = AttachmentSizePolicy.decideUploadMode(prepareLargeAttachSize,
                        getTotalSize());
                if (uploadLimit == 2) {
                    if (!addAttachments.isEmpty()) {

                        translateLargeTokens(addAttachments, mailId, new Function<List<LocalAttachment>, Boolean>() {
                            @Override
                            public Boolean apply(List<LocalAttachment> localAttachments) {
                                // A null list means translation failed: nothing is added and the
                                // caller's runnable runs instead.
                                if (localAttachments != null) {
                                    addAttachments(localAttachments, rejectedAttachments, true, true);
                                } else {
                                    runnable.run();
                                }
                                return true;
                            }
                        });
                    }
                } else if (uploadLimit == 1) {
                    addAttachments(addAttachments, rejectedAttachments, false, true);
                } else {
                    // 总大小超出限制，提示用户已达到最大限制
                    view.showMaxSizeTip();
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ErrorReporter.report("modules/biz/mail/mail/", TAG + "$4", "1050");
                Log.e(TAG, "addOriginalAttachments failed:", errorResult);
            }
        });
    }

    /**
     * Sums counted sizes over the list and over the attachments of both uploading and failed
     * tasks, so pending and failed uploads also count toward the limit; null entries are skipped.
     * Example: listed items of 3 and 4 plus an uploading one of 5 give 12.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (LocalAttachment attachment : attachments) {
            if (attachment != null) {
                totalSize += attachment.getCountedSize();
            }
        }
        LocalAttachment attachment;
        for (UploadTask task : uploadingTasks.values()) {
            attachment = task != null ? (LocalAttachment) task.getAttachment() : null;
            if (attachment != null) {
                totalSize += attachment.getCountedSize();
            }
        }
        for (UploadTask task : failedTasks.values()) {
            attachment = task == null ? null : (LocalAttachment) task.getAttachment();
            if (attachment != null) {
                totalSize += attachment.getCountedSize();
            }
        }
        return totalSize;
    }

    /**
     * Same three sources as getTotalSize, but sums getSize instead of getCountedSize, so
     * attachments of tasks still uploading or failed are included as well.
     */
    public long getUploadedSize() {
        long totalSize = 0;
        for (LocalAttachment attachment : attachments) {
            if (attachment != null) {
                totalSize += attachment.getSize();
            }
        }
        LocalAttachment attachment;
        for (UploadTask task : uploadingTasks.values()) {
            attachment = task != null ? (LocalAttachment) task.getAttachment() : null;
            if (attachment != null) {
                totalSize += attachment.getSize();
            }
        }
        for (UploadTask task : failedTasks.values()) {
            attachment = task == null ? null : (LocalAttachment) task.getAttachment();
            if (attachment != null) {
                totalSize += attachment.getSize();
            }
        }
        return totalSize;
    }

    /**
     * 原邮件附件列表已加载且不为空
     */
    public boolean hasOriginalAttachments() {
        // The cache is only ever set to a non-empty list, so this is false until
        // requestOriginalAttachments has succeeded with data.
        return this.originalAttachments != null && !this.originalAttachments.isEmpty();
    }

    /**
     * 将当前已有token的附件设置到草稿中
     */
    public void fillDraftAttachments(MailDraft draftToSave) {
        // Only attachments with a token and not excluded from the draft are written, in list
        // order; with no attachments the draft gets an explicit empty list instead of keeping its
        // old value.
        if (this.attachments.isEmpty()) {
            draftToSave.setAttachments(new ArrayList<MailAttachment>());
            return;
        }
        List<MailAttachment> oldAttachments = new ArrayList<>();

        for (int idx = 0; idx < this.attachments.size(); idx++) {
            LocalAttachment attachment = this.attachments.get(idx);
            if (!TextUtils.isEmpty(attachment.getToken()) && !attachment.isExcludedFromDraft()) {
                oldAttachments.add(attachment);
            }
        }

        draftToSave.setAttachments(oldAttachments);
    }

    /**
     * Releases every attachment the draft holds and every one in the model, then refills the draft
     * from the model, so it ends with the same selection fillDraftAttachments makes.
     */
    public void releaseDraftAttachments(MailDraft draftToSave) {
        if (draftToSave.getAttachments() != null) {
            for (MailAttachment attachment : draftToSave.getAttachments()) {
                attachment.release();
            }
        }

        for (LocalAttachment attachment : this.attachments) {
            attachment.release();
        }
        this.fillDraftAttachments(draftToSave);
    }


    /**
     * 替换附件列表并刷新
     */
    public void updateAttachmentList(List<LocalAttachment> newAttachments) {
        // Replaces the content in place, skipping nulls. attachmentsChanged turns true only when
        // at least one item is added, so replacing with an empty list leaves the flag as it was.
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "387");
        Log.i(TAG, "updateAttachmentList");
        attachments.clear();
        if (!CollectionUtils.isEmpty(newAttachments)) {
            for (LocalAttachment attachment : newAttachments) {
                if (attachment != null) {
                    attachments.add(attachment);
                    attachmentsChanged = true;
                }
            }
        }
        view.refreshList();
        ErrorReporter.report("modules/biz/mail/mail/", TAG, "398");
        Log.i(TAG, "updateAttachmentList size: " + (CollectionUtils.isEmpty(attachments) ? 0 : attachments.size()));
    }

    /**
     * Set through setListener. removeAttachment and retryUploadAttachment call it before acting,
     * even for ids they then fail to find.
     */
    public interface AttachmentListener {
        void onAttachmentRemoved(String attachmentId);

        void onAttachmentRetry(String attachmentId);
    }

    public int getFailedCount() {
        return this.failedTasks.size();
    }

    /**
     * Sets the large flag on each attachment whose flag is not fixed, with the fifteen-day expire
     * time (now plus 1,296,000,000 ms), or 0 when the host's large-attachment gate is on; here the
     * gate is read from the host, not the user scope.
     */
    public void markAllAsLarge() {
        if (!CollectionUtils.isEmpty(getAttachments())) {
            long expireTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 15;
            if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                expireTime = 0;
            }
            for (MailAttachment attachment : getAttachments()) {
                if (!attachment.isLargeFlagFixed()) {
                    attachment.setLargeFlag(true);
                    attachment.setExpireTime(expireTime);
                }
            }
        }
    }

    /**
     * Undoes the large marking for flagged attachments, including fixed ones, and resets their
     * expire time to 0.
     */
    public void clearLargeFlags() {
        if (!CollectionUtils.isEmpty(getAttachments())) {
            for (MailAttachment attachment : getAttachments()) {
                if (attachment.hasLargeFlag()) {
                    attachment.setLargeFlag(false);
                    attachment.setExpireTime(0);
                }
            }
        }
    }

    /**
     * Seeds the model for a compose session; the fields come first because requests started below
     * read actionKey and replyMailId. An incoming attachment of type 1 loses its large flag and
     * expire time. Then one with a token is listed and its token queued for checks, one marked as
     * EML goes to the delayed size fetch, one with only an EML source is shown through
     * addEmlAttachments, and any other is dropped. Finally requestAttachmentList(null) starts
     * filling the originals cache and the token checks run.
     */
    public void setComposeData(ComposeMailAction composeMailAction, String mailId, MailCardInfo cardInfo, String replyMailId, List<MailAttachment> attachmentList) {
        this.actionKey = composeMailAction.getActionKey();
        this.mailId = mailId;
        this.replyMailId = replyMailId;
        this.cardInfo = cardInfo;
        List<String> tokenList = new ArrayList<String>();
        List<MailAttachment> emlAttachmentList = new ArrayList<MailAttachment>();

        if (!CollectionUtils.isEmpty(attachmentList)) {
            // The delayed size fetch reads this list later on another thread and sets sizes on its
            // items from the reply.
            List<MailAttachment> pendingEmlAttachments = new CopyOnWriteArrayList<>();
            for (MailAttachment attachment : attachmentList) {
                if (attachment.getAttachmentType() == 1) {
                    attachment.setLargeFlag(false);
                    attachment.setExpireTime(0);
                }
                if (!TextUtils.isEmpty(attachment.getToken())) {  // commonAttach
                    tokenList.add(attachment.getToken());
                    this.attachments.add(LocalAttachment.from(attachment));
                } else if (attachment.isEmlAttachment()) {
                    pendingEmlAttachments.add(attachment);
                } else if (!TextUtils.isEmpty(attachment.getEmlSource())) {   // eml类型附件
                    emlAttachmentList.add(attachment);
                }
            }
            if (!pendingEmlAttachments.isEmpty()) {
                fetchEmlSizes(pendingEmlAttachments);
            }
        }
        if (this.view != null) {
            refreshView();
        }
        if (!CollectionUtils.isEmpty(emlAttachmentList)) {
            addEmlAttachments(composeMailAction, emlAttachmentList);
        }
        requestAttachmentList(null);

        // Same gate split as addAttachments: one status request when CalcScrollPosConf is enabled,
        // else risk and banned checks behind their own gates. It runs even with no tokens; the
        // status and risk checks return early on an empty list.
        if (CalcScrollPosConf.isEnabled()) {
            checkAttachmentStatus(tokenList);
        } else {
            if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_SECURITY_FILE)) {
                checkAttachmentSecurity(tokenList, 0);
            }
            if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                requestLargeAttachmentBanned(tokenList);
            }
        }
    }

    /**
     * Merges entries into bannedInfoMap, overwriting any entry for the same token; a null map is
     * ignored.
     */
    public void putBannedInfos(HashMap<String, BannedInfo> new_banned_infos) {
        if (new_banned_infos != null) {
            this.bannedInfoMap.putAll(new_banned_infos);
        }
    }

    /**
     * Forwards straight to the view, which setView must already have set.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        this.view.onActivityResult(requestCode, resultCode, data);
    }

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }
}
