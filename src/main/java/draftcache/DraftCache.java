/*
 * Holds drafts in memory for the life of the process, in one shared map keyed by message id; a put
 * replaces any draft already under that id.
 */
package draftcache;

import com.ss.android.lark.mail.impl.entity.MailDraft;

import java.util.concurrent.ConcurrentHashMap;

/** The drafts being composed, by mail id, kept for the run. */
public final class DraftCache {
    private static final DraftCache INSTANCE = new DraftCache();
    /**
     * Concurrent, so threads may read and write at once; it rejects null keys and values.
     */
    private final ConcurrentHashMap<String, MailDraft> drafts = new ConcurrentHashMap<>();

    public static DraftCache getInstance() {
        return INSTANCE;
    }

    public MailDraft get(String messageId) {
        return drafts.get(messageId);
    }

    public void put(String messageId, MailDraft draft) {
        drafts.put(messageId, draft);
    }
}
