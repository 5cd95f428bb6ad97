/*
 * Drives the compose screen. Once the view reports ready, a posted load shows the sender. For an
 * action with a mail id, it then fetches that message and fills recipients, subject, quoted body
 * and carried attachments. The presenter holds the draft state the view's send checks read:
 * current and last saved draft, priority, read receipt, recipients and the send confirmation. It
 * saves and sends through the user's API client; close, a plain back press, a successful send and
 * a successful save with back set end in onExit. destroy drops the view, and callbacks that use it
 * check for null.
 */
package com.ss.android.lark.mail.impl.compose;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.lark.pb.email.client.v1.PriorityType;
import com.bytedance.lark.sdk.mail.MailSdk;
import com.larksuite.framework.callback.Entity.ErrorResult;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.MailLimits;
import com.ss.android.lark.mail.impl.action.ComposeMailAction;
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentModel;
import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.entity.DocLinkSharedEntity;
import com.ss.android.lark.mail.impl.entity.EmailAliasList;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailAttachment;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.entity.MailImage;
import com.ss.android.lark.mail.impl.entity.MailMessage;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.utils.HandlerUtils;
import com.ss.android.lark.mail.impl.utils.MailFileUtils;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.saxmsa667.R;
import com.ss.android.lark.utils.UIHelper;

import com.larksuite.framework.utils.FileNameUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chain.DraftChain;
import chain.SuccessResult;

/**
 * The compose screen's logic: loads what the screen starts from (the mail replied to or forwarded,
 * or a stored draft), keeps the draft's state, saves it and sends it through the user's mail engine.
 */
public class ComposePresenter implements ComposeMailView.ComposeListener {
    private static final String TAG = "ComposePresenter";

    private final UserScope2 userScope;
    private final ComposeMailAction action;
    private final AttachmentModel attachmentModel;
    /**
     * Reads sizes and upload state from attachmentModel; it is returned by both
     * getAttachmentHelper and getAttachmentController.
     */
    private final Attachments attachments = new Attachments();
    private final Runnable onExit;
    private ComposeMailView view;
    /**
     * Starts empty and is swapped for each draft passed to updateDraft, saveDraft or saveAndSend.
     */
    private MailDraft draft = new MailDraft();
    /**
     * The last draft saved with success; it stays null until a save succeeds.
     */
    private MailDraft cachedDraft;
    private MailMessage originalMessage;
    private PriorityType priority = PriorityType.NORMAL;
    private boolean readReceipt;
    /**
     * Cleared by onContentChanged, so any edit asks again.
     */
    private boolean sendConfirmed;
    /**
     * True while a send is in flight, so a second saveAndSend is dropped.
     */
    private boolean sending;
    private JSONObject extraInfo = new JSONObject();
    /**
     * Replaced wholesale by updateRecipients; its size drives the send confirmation and the close
     * question.
     */
    private List<MailAddress> recipients = new ArrayList<>();
    private final List<MailImage> images = new ArrayList<>();

    public ComposePresenter(UserScope2 userScope, ComposeMailAction action, Runnable onExit) {
        this.userScope = userScope;
        this.action = action;
        this.onExit = onExit;
        this.attachmentModel = new AttachmentModel(userScope);
    }

    /** The view is set up: what the screen starts from is loaded into it once its fields are. */
    @Override
    public void onReady(ComposeMailView view) {
        this.view = view;
        // Posted rather than run in place, so load runs after onReady has returned.
        HandlerUtils.post(this::load);
    }

    private void load() {
        // The sender is shown before any fetch, so it stays even when the fetch fails.
        MailAddress from = userScope.accountManager().getCurrentAddress();
        if (from != null) {
            view.updateFromContact(from, userScope.getAddressRepository().getSenderRepository().getEmailAliases(), false, false);
        }
        // No mail id means nothing to fetch: the screen starts as a new mail.
        if (TextUtils.isEmpty(action.getMailId())) {
            onLoaded();
            return;
        }
        userScope.getApiClient().getMessage(action.getMailId(), new IGetDataCallback<MailSdk.Message>() {
            @Override
            public void onSuccess(MailSdk.Message message) {
                // The screen may have been destroyed while the fetch ran; then nothing is shown.
                if (view != null) {
                    show(message);
                }
            }

            @Override
            public void onError(ErrorResult err) {
                Log.e(TAG, "no mail to start from", err);
                if (view != null) {
                    // A failed fetch still finishes loading, leaving an empty mail with only the
                    // sender.
                    onLoaded();
                }
            }
        });
    }

    private void show(MailSdk.Message message) {
        List<MailAddress> to = new ArrayList<>();
        List<MailAddress> cc = new ArrayList<>();
        List<MailAddress> bcc = new ArrayList<>();
        String subject = message.getSubject();
        String html = message.getHtml();
        // DRAFT keeps the stored id and all three recipient lists. REPLY addresses the sender
        // only. Any other action is treated as a forward, and neither of those two carries cc or
        // bcc.
        switch (action.getActionType()) {
            case ComposeMailAction.DRAFT:
                draft.setDraftId(message.getId());
                to = addresses(message.getTo());
                cc = addresses(message.getCc());
                bcc = addresses(message.getBcc());
                break;
            case ComposeMailAction.REPLY:
                to.add(address(message.getFrom()));
                // "Plan" becomes "Re: Plan", while "Re: Plan" stays as it is, so replies don't
                // pile up prefixes. Forwards, by contrast, always add "Fwd: ".
                subject = (subject.startsWith("Re: ") ? "" : "Re: ") + subject;
                html = "<br><blockquote>" + html + "</blockquote>";
                break;
            default:
                subject = "Fwd: " + subject;
                html = "<br><blockquote>" + html + "</blockquote>";
                break;
        }
        // Only the id is set. updateDraft attaches this object to every later draft.
        originalMessage = new MailMessage();
        originalMessage.setMailId(message.getId());
        view.updateRecipientsAndPermission(false, !cc.isEmpty() || !bcc.isEmpty(), to, cc, bcc, new android.text.TextPaint());
        view.updateSubject(subject);
        view.setHtmlContent(html);
        List<MailAttachment> taken = new ArrayList<>();
        // Replies carry no attachments. Drafts and forwards take each stored file, and a token
        // with no stored file is skipped.
        if (!ComposeMailAction.REPLY.equals(action.getActionType())) {
            for (String token : message.getAttachments()) {
                MailSdk.StoredFile file = MailSdk.of(userScope.getSession().getUserId()).file(token);
                if (file != null) {
                    MailAttachment attachment = new MailAttachment();
                    attachment.setAttachmentId(token);
                    attachment.setToken(token);
                    attachment.setFileName(file.getName());
                    attachment.setFileSize(file.getSize());
                    attachment.setSourceType(1);
                    taken.add(attachment);
                }
            }
        }
        attachmentModel.setComposeData(action, action.getMailId(), null, action.getMailId(), taken);
        onLoaded();
    }

    private void onLoaded() {
        // Every path of load ends here: no mail id, a fetched message, or a failed fetch while the
        // view is still set.
        view.onMentionFinished(0L);
    }

    private static List<MailAddress> addresses(List<String> list) {
        List<MailAddress> addresses = new ArrayList<>();
        for (String item : list) {
            addresses.add(address(item));
        }
        return addresses;
    }

    private static MailAddress address(String address) {
        // The one string serves as both the display value and the address, since the stored
        // message gives only addresses.
        return new MailAddress.Builder().withNameOrEmail(null, address).withAddress(address).build();
    }

    // ---- recipients

    public MailAddress interceptAddress(MailAddress raw) {
        String name = userScope.getNameProvider().getDisplayName(raw);
        // The raw address comes back unchanged when the provider has no name or the same one.
        // Otherwise a copy carries the provided name; for example, raw name "a@x" with provided
        // "Ann" gives a copy named Ann.
        return TextUtils.isEmpty(name) || TextUtils.equals(name, raw.getName()) ? raw : raw.toBuilder().withName(name).build();
    }

    public void onAddressSelected(MailAddress address, NewStatistics.Source source) {
        NewStatistics.track("email_recipient_selected", Collections.singletonMap("source", source.name()));
    }

    public void onRecipientAdded(String field, MailAddress address) {
        NewStatistics.track("email_recipient_added", Collections.singletonMap("field", field));
    }

    public void onRecipientRemoved(String field, MailAddress address) {
        NewStatistics.track("email_recipient_removed", Collections.singletonMap("field", field));
    }

    public void updateRecipients(List<MailAddress> addresses) {
        // Copied, so later changes to the caller's list don't change the count the checks read.
        recipients = new ArrayList<>(addresses);
    }

    public void updateRecipientNames(List<MailAddress> addresses) {
        view.updateAddressNames(addresses);
    }

    public void onNormalSendChanged(boolean normal) {
        NewStatistics.track("email_send_separately", Collections.singletonMap("on", !normal));
    }

    public void onEmailAliasesChanged(EmailAliasList aliases) {
        view.applyEmailAlias(aliases);
    }

    /** A calendar event can't go with sending separately. */
    public boolean hasSendSeparatelyConflict() {
        return draft.getCalendarEvent() != null;
    }

    /** From this many recipients on, sending asks first. */
    public boolean needSendConfirm() {
        // With a limit of 20, 20 recipients ask and 19 don't. After setSendConfirmed(true) nothing
        // asks again until onContentChanged clears it.
        return !sendConfirmed && recipients.size() >= MailLimits.getConfirmRecipientCount();
    }

    public String getSendConfirmContent() {
        return UIHelper.getQuantityString(R.plurals.Mail_Compose_ManyRecipients, recipients.size());
    }

    public void setSendConfirmed(boolean confirmed) {
        this.sendConfirmed = confirmed;
    }

    // ---- draft state

    public MailDraft getDraft() {
        return draft;
    }

    public MailDraft getCurrentDraft() {
        return draft;
    }

    public MailDraft getCachedDraft() {
        return cachedDraft;
    }

    /** The draft that the send checks read: its attachments, priority and original mail are filled in. */
    public void updateDraft(MailDraft update) {
        // The presenter's own attachments, priority, read receipt and original mail overwrite
        // whatever update carried, and update then becomes the current draft.
        attachmentModel.fillDraftAttachments(update);
        update.setPriority(priority);
        update.setReadReceipt(readReceipt);
        update.setOriginalMessage(originalMessage);
        draft = update;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public PriorityType getPriority() {
        return priority;
    }

    public void setPriorityType(PriorityType priority) {
        this.priority = priority;
    }

    public boolean isReadReceipt() {
        return readReceipt;
    }

    public void setReadReceipt(boolean readReceipt) {
        this.readReceipt = readReceipt;
    }

    public int getComposeType() {
        // 1 for a reply, 2 for a forward, and 0 for any other action, drafts and new mails
        // included.
        return ComposeMailAction.REPLY.equals(action.getActionType()) ? 1 : ComposeMailAction.FORWARD.equals(action.getActionType()) ? 2 : 0;
    }

    /** No scheduled sending while an upload is still going. */
    public boolean isScheduleDisabled() {
        return !attachmentModel.isUploadIdle();
    }

    /** 1 when the draft is as it was when the screen was last saved at createTime, else 0. */
    public int getDraftChangeStatus(MailDraft current, long createTime) {
        // Yields 1 only when createTime is 0 or less, current matches the last saved draft (or the
        // current one before any save), and the attachments are unchanged. A positive createTime
        // always gives 0.
        return createTime <= 0 && current.isSame(cachedDraft != null ? cachedDraft : draft) && !attachmentModel.isAttachmentsChanged() ? 1 : 0;
    }

    public void onContentChanged() {
        sendConfirmed = false;
    }

    public void onCalendarEventDeleted() {
        draft.setCalendarEvent(null);
    }

    public void openCalendarEvent(Context context) {
        NewStatistics.track("email_calendar_event_open");
    }

    public void reportTouchInfo(JSONObject info) {
        NewStatistics.track("email_compose_touch", Collections.singletonMap("info", info.toString()));
    }

    public void onViewResumed() {
        // Expired attachments are dropped each time the screen comes back.
        attachmentModel.removeExpiredAttachments();
    }

    public void reload() {
        view.reloadWebView();
    }

    public void reloadDraft() {
        if (cachedDraft != null) {
            // Restores the last saved body; before any successful save nothing happens.
            view.setHtmlContent(cachedDraft.getOriginHtml());
        }
    }

    // ---- saving and sending

    public void saveDraft(MailDraft toSave, String reason, boolean changed, String messageId, long lastSaved, boolean back,
            IGetDataCallback<MailDraft> callback) {
        // Read before updateDraft replaces draft with toSave, so the save carries the id the
        // previous draft held.
        String draftId = draft.getDraftId();
        updateDraft(toSave);
        toSave.setDraftId(draftId);
        userScope.getApiClient().saveDraft(toSave, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String id) {
                // The returned id is set on toSave, which is now also draft. The next save
                // therefore carries it, and cachedDraft becomes the baseline for
                // getDraftChangeStatus and reloadDraft.
                toSave.setDraftId(id);
                cachedDraft = toSave;
                if (callback != null) {
                    callback.onSuccess(toSave);
                }
                // The screen closes only after a successful save; on error it stays open.
                if (back) {
                    exitCompose(false);
                }
            }

            @Override
            public void onError(ErrorResult err) {
                if (callback != null) {
                    callback.onError(err);
                }
            }
        });
    }

    public void cancelSaveDraft() {
        Log.i(TAG, "save draft cancelled");
    }

    /** Sends the draft that passed its checks, then closes the screen. */
    public void saveAndSend(MailDraft toSend) {
        if (sending) {
            return;
        }
        sending = true;
        updateDraft(toSend);
        userScope.getApiClient().send(toSend, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String mailId) {
                // Cleared first on both paths, so a failed send can be tried again.
                sending = false;
                NewStatistics.track("email_send", Collections.singletonMap("mail_id", mailId));
                // Listeners get the sent mail's id before the screen closes.
                Watchers.notify(DraftChain.ChainListener.class, listener -> {
                    listener.onResult(new SuccessResult(mailId));
                    return kotlin.Unit.INSTANCE;
                });
                exitCompose(false);
            }

            @Override
            public void onError(ErrorResult err) {
                sending = false;
                Log.e(TAG, "send failed", err);
                // On failure listeners get onComplete(true), and the screen stays open for another
                // try.
                Watchers.notify(DraftChain.ChainListener.class, listener -> {
                    listener.onComplete(true);
                    return kotlin.Unit.INSTANCE;
                });
                if (view != null) {
                    view.hideInputMethod();
                }
            }
        });
    }

    /** Leaves the screen; with save set the draft is saved first. */
    public void exitCompose(boolean save) {
        if (save && view != null) {
            // onExit is not run here: leaving is left to the view's draft fetch. Without a view,
            // save is ignored and the screen exits at once.
            view.fetchDraftData("ExitCompose", true, true, null);
            return;
        }
        onExit.run();
    }

    public void onBackClick() {
        // A true result from the view means it used the press itself, so the screen stays.
        if (view != null && view.onBackPressed()) {
            return;
        }
        // Only recipients make it ask before closing; a subject or body alone closes at once.
        if (view != null && !recipients.isEmpty()) {
            view.showCloseConfirm();
        } else {
            close();
        }
    }

    public void close() {
        onExit.run();
    }

    // ---- attachments and images

    public AttachmentModel getAttachmentCallback() {
        return attachmentModel;
    }

    public List<LocalAttachment> getLocalAttachments() {
        return attachmentModel.getAttachments();
    }

    public Attachments getAttachmentHelper() {
        return attachments;
    }

    public Attachments getAttachmentController() {
        return attachments;
    }

    public int getHarmfulAttachmentCount() {
        int count = 0;
        for (LocalAttachment attachment : attachmentModel.getAttachments()) {
            // An attachment counts once, whether it is flagged risky, has a harmful extension, or
            // both.
            if (attachment.isRisky() || MailFileUtils.isHarmfulExtension(FileNameUtils.getExtension(attachment.getFileName()))) {
                count++;
            }
        }
        return count;
    }

    public List<MailImage> getImages() {
        return images;
    }

    public long getSelectedImageSize() {
        long size = 0;
        for (MailImage image : images) {
            size += image.getSize();
        }
        return size;
    }

    public String[] getUploadingImageIds() {
        return new String[0];
    }

    public void clearUploadingImages() {
        images.clear();
    }

    public void removeFailedImages() {
        images.clear();
    }

    public int getUploadingCount() {
        // Reports 1 while any upload runs, not how many are running.
        return attachmentModel.isUploadIdle() ? 0 : 1;
    }

    public int getUploadFailedCount() {
        return attachmentModel.getFailedCount();
    }

    /** What is still uploading, "" when nothing is. */
    public String getUploadingDesc() {
        return attachmentModel.isUploadIdle() ? "" : UIHelper.getString(R.string.Mail_Compose_Attachments);
    }

    public Map<String, Integer> getUploadFailureCounts() {
        Map<String, Integer> counts = new HashMap<>();
        // Images are always reported as 0 failures; only attachments carry a real count.
        counts.put("images", 0);
        counts.put("attachments", attachmentModel.getFailedCount());
        return counts;
    }

    public ArrayList<DocLinkSharedEntity> getSharedDocLinks(MailDraft mailDraft) {
        ArrayList<DocLinkSharedEntity> links = new ArrayList<>();
        for (MailDocsPermissionConfig config : mailDraft.getDocsPermissionConfigs()) {
            links.add(new DocLinkSharedEntity(config.url, config.token));
        }
        return links;
    }

    /** Asks whether the docs whose links don't let the recipients in may be shared with them. */
    public void checkDocLinks(List<MailDocsPermissionConfig> unPassed, MailDraft mailDraft, DocLinkHandler.DocLinkCallback callback) {
        // With nothing unpassed, permission is granted at once and no question is shown.
        if (unPassed == null || unPassed.isEmpty()) {
            callback.onConfirmPermissionResult(true);
            return;
        }
        // The callback hears that a question is up before the dialog shows. Back dismisses it
        // without either result being reported.
        callback.onShowConfirm();
        new android.app.AlertDialog.Builder(view.getContext())
                .setMessage(view.getContext().getResources().getQuantityString(R.plurals.Mail_Compose_DocsPermission, unPassed.size(), unPassed.size()))
                .setPositiveButton(R.string.Mail_Common_Confirm, (d, w) -> callback.onConfirmPermissionResult(true))
                .setNegativeButton(R.string.Mail_Common_Cancel, (d, w) -> callback.onConfirmPermissionResult(false))
                .show();
    }

    void destroy() {
        // After this the fetch callbacks and the send error path find no view and skip their view
        // updates.
        attachmentModel.destroy();
        view = null;
    }

    /** The attachment sizes and uploads that the send checks read. */
    public class Attachments {
        public long getSelectedSize() {
            // The total of all selected attachments, whereas getSelectedAttachmentSize counts only
            // the uploaded part.
            return attachmentModel.getTotalSize();
        }

        public long getSelectedAttachmentSize() {
            return attachmentModel.getUploadedSize();
        }

        public boolean isUploading() {
            return !attachmentModel.isUploadIdle();
        }

        public void translateToLargeAttachment() {
            attachmentModel.markAllAsLarge();
        }
    }
}
