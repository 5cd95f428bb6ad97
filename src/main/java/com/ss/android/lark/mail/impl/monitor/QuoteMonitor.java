/*
 * Builds the shared parameter map of from and shared. Reports quote copies as email_quote_copy
 * events with the draft id added.
 */
package com.ss.android.lark.mail.impl.monitor;

import java.util.HashMap;
import java.util.Map;

/** Reports quotes copied out of the compose body. */
public final class QuoteMonitor {
    private QuoteMonitor() {
    }

    public static Map<String, Object> buildParams(String from, boolean shared) {
        // A new mutable HashMap on each call, so callers may copy or extend it.
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        params.put("shared", shared);
        return params;
    }

    public static void reportQuoteCopied(String draftId, String subject, Map<String, Object> params) {
        // Copied, so the caller's map stays as it is; draft_id replaces any key of that name in
        // params.
        Map<String, Object> all = new HashMap<>(params);
        all.put("draft_id", draftId);
        NewStatistics.track("email_quote_copy", all);
    }
}
