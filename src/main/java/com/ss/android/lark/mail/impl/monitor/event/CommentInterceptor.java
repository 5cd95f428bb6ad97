/*
 * Collects the reason, draft id and AI metadata of a draft save through put. start marks the time,
 * and finish adds the result, the length and the elapsed milliseconds, then sends
 * email_save_draft.
 */
package com.ss.android.lark.mail.impl.monitor.event;

/** Traces one save of a draft: why, which draft, and how it ended. */
public class CommentInterceptor extends MonitorEvent {
    /**
     * 0 until start runs, so start must come before finish, or cost counts from the epoch.
     */
    private long startedAt;

    public void setSaveReason(String reason) {
        put("reason", reason);
    }

    public void setDraftId(String draftId) {
        put("draft_id", draftId);
    }

    public void setAiMetadata(org.json.JSONObject metadata) {
        // Null metadata is stored as an empty string.
        put("ai", metadata == null ? "" : metadata.toString());
    }

    public void start() {
        startedAt = System.currentTimeMillis();
    }

    public void finish(String result, long length) {
        put("result", result);
        put("length", length);
        put("cost", System.currentTimeMillis() - startedAt);
        send("email_save_draft");
    }
}
