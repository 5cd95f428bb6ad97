/*
 * Takes the fetched draft body, stores it on the draft and presenter, and reports monitoring data.
 * It then builds and starts an ordered chain of pre-send checks, each handing the draft to a
 * compose-view check method. Feature flags decide whether the doc-link, attachment-expiry and
 * large-file checks run, and fullCheck adds the send-time checks. When a DraftCallback was
 * supplied, the chain ends by returning the draft through onDraftLoaded.
 */
package com.ss.android.lark.mail.impl.compose;

import bodyfetch.BodyFetchCallback;

import android.text.TextUtils;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.entity.MailDocsPermissionConfig;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.impl.monitor.event.ContentFetchEvent;

import java.util.List;

import org.json.JSONObject;

import report.ErrorReporter;
import chain.DraftChain;
import locator.ServiceLocator;

class DraftContentFetchCallback implements BodyFetchCallback {

    final ComposeMailView view;
    final MailDraft draft;
    /**
     * When false, only the doc-link, size and expiry steps (as flags allow) and the end step are
     * queued.
     */
    final boolean fullCheck;
    /**
     * DocAuthPermissionCallback reads this to finish the compose session on confirm.
     */
    final DraftChain.DraftSource source;
    /**
     * May be null, in which case no key_chain_end step is added and onDraftLoaded is never reached
     * from here.
     */
    final ComposeMailView.DraftCallback callback;
    /**
     * Passed to the chain builder through withCallback.
     */
    final DraftChain.ChainListener chainCallback;

    DraftContentFetchCallback(ComposeMailView view, MailDraft draft, boolean fullCheck, DraftChain.DraftSource source, ComposeMailView.DraftCallback callback, DraftChain.ChainListener chainCallback) {
        this.view = view;
        this.draft = draft;
        this.fullCheck = fullCheck;
        this.source = source;
        this.callback = callback;
        this.chainCallback = chainCallback;
    }

    private void checkDocLinks(List docsPermissionConfigs, MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkDocLinks(docsPermissionConfigs, draft, source);
    }

    private void checkExceedSize(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkSizeLimit(draft, source);
    }

    private void checkLargeFileExpire(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkMailNeedsConfirm(draft, source);
    }

    private void checkHarmfulFiles(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkHarmfulFileAndSend(draft, source);
    }

    private void checkLargeFiles(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkLargeFileAndSend(draft, source);
    }

    private void checkTitleMissing(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkSubjectAndBodyEmpty(draft, source);
    }

    private void checkMailGroupSend(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkSubjectAndSend(draft, source);
    }

    private void checkBccCalendarEvent(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkBeforeSend(draft, source);
    }

    private void checkInvalidCalendarEvent(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkAndShowSendDialog(draft, source);
    }

    private void checkSeparateSend(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkSendPermission(draft, source);
    }

    private void checkRecipientCount(MailDraft draft, DraftChain.DraftSource source) {
        this.view.checkSendConfirmAndSend(draft, source);
    }

    /**
     * Static and given the callback explicitly; it runs as the chain's last step, after every
     * check queued before it.
     */
    private static void notifyChainEnd(ComposeMailView.DraftCallback callback, MailDraft draft, DraftChain.DraftSource source) {
        callback.onDraftLoaded(draft, source);
    }
    @Override
    public void onFetchFailed() {

    }

    @Override
    public void onContentFetched(String bodyHtml, String html, String extAttribute, List<MailDocsPermissionConfig> docsPermissionConfig, JSONObject monitorData) {
        ErrorReporter.report("modules/biz/mail/mail/", "ComposeMailView$36", "2039");
        Log.i("ComposeMailView", "onContentFetched");
        // TextUtils.isEmpty is true for both null and "", so a null body never reaches length().
        if (!TextUtils.isEmpty(bodyHtml)) {
            this.view.reportBodyHtmlLength(bodyHtml.length());
        }
        // setData runs before report so the reported event carries this fetch's monitorData.
        ServiceLocator.get(ContentFetchEvent.class, this.view.activity).setData(monitorData);
        ServiceLocator.get(ContentFetchEvent.class, this.view.activity).report();
        // The processed html and the raw bodyHtml are kept separately on the draft.
        this.draft.setHtml(html);
        this.draft.setOriginHtml(bodyHtml);
        this.draft.setDocsPermissionConfigs(docsPermissionConfig);
        // With an empty or null extAttribute the presenter's extra info is left unchanged.
        if (!TextUtils.isEmpty(extAttribute)) {
            this.view.presenter.setExtraInfo(JsonUtils.parse(extAttribute));
        }
        // Runs after the setters so the presenter holds the fetched content before any check runs.
        this.view.presenter.updateDraft(this.draft);
        this.view.reportMonitorEvent("key_chain_fetch_content");
        // Build the ordered chain of checks run on the fetched draft
        DraftChain.Builder chain = new DraftChain.Builder();
        // With DOC_AUTH_OPT on, this early doc-link step is dropped and the permission step near
        // the end replaces it, but only when fullCheck is true; with the flag on and fullCheck
        // false, no doc check is queued.
        if (!Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_DOC_AUTH_OPT)) {
            chain.add("key_chain_doc_link", source -> checkDocLinks(docsPermissionConfig, draft, source));
        }
        chain.add("key_chain_exceed_size", source -> checkExceedSize(draft, source));
        // LARGE_ATTACHMENT_MANAGE removes both this expiry step and the large-file step below.
        if (!Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
            chain.add("key_chain_large_file_expire", source -> checkLargeFileExpire(draft, source));
        }
        // Example: fullCheck true, both flags off and a non-null callback queue 12 steps, from
        // key_chain_doc_link to key_chain_end.
        if (fullCheck) {
            chain.add("key_chain_harmful_file", source -> checkHarmfulFiles(draft, source));
            if (!Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_LARGE_ATTACHMENT_MANAGE)) {
                chain.add("key_chain_large_file", source -> checkLargeFiles(draft, source));
            }
            chain.add("key_chain_title_missing", source -> checkTitleMissing(draft, source));
            chain.add("key_chain_mail_group_send_event", source -> checkMailGroupSend(draft, source));
            chain.add("key_chain_bcc_and_calendar_event", source -> checkBccCalendarEvent(draft, source));
            chain.add("key_chain_invalid_calendar_event", source -> checkInvalidCalendarEvent(draft, source));
            chain.add("key_chain_separately_send_event", source -> checkSeparateSend(draft, source));
            chain.add("key_chain_recipient_count_over_limit", source -> checkRecipientCount(draft, source));
            if (Host.getInstance().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_DOC_AUTH_OPT)) {
                // start() is called here, before the chain is built and started; the callback gets
                // this object for access to the view, draft and source.
                DocAuthPermissionOp docAuthPermissionOp = new DocAuthPermissionOp(this.view.userScope, this.draft, this.view.getContext(), new DocAuthPermissionCallback(this));
                docAuthPermissionOp.start();
                chain.add("key_chain_docs_auth_permission", docAuthPermissionOp);
            }
        }
        // Added last, so the draft is reported loaded only after the chain reaches the final step.
        if (callback != null) {
            chain.add("key_chain_end", source -> notifyChainEnd(callback, draft, source));
        }
        chain.withCallback(this.chainCallback)
                .build()
                .start();
    }
}
