/*
 * start asks the user scope's API client to upload the attachment's local file; on success it
 * copies the returned token and size into the same LocalAttachment and calls back with true and
 * that attachment, while a failure calls back with false and null. A generation counter and a
 * cancelled flag let only the latest start that has not been cancelled report, so retry, which
 * simply starts again, drops replies from earlier attempts.
 */
package upload;

import com.larksuite.framework.callback.Entity;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.mail.impl.compose.attachment.LocalAttachment;
import com.ss.android.lark.mail.impl.entity.MailAttachment;
import com.ss.android.lark.mail.userscope.utils.UserScope2;

/** Uploads one attachment's file to the mail engine; it can be cancelled, and retried when it failed. */
public class UploadTask {
    public interface Callback {
        void onFinished(boolean success, LocalAttachment uploaded);
    }

    private final UserScope2 userScope;
    private final LocalAttachment attachment;
    private final Callback callback;
    private boolean cancelled;
    /**
     * Counts starts; each request keeps the count it was sent with and reports only if no later
     * start has happened.
     */
    private int generation;

    public UploadTask(UserScope2 userScope, LocalAttachment attachment, Callback callback) {
        this.userScope = userScope;
        this.attachment = attachment;
        this.callback = callback;
    }

    public MailAttachment getAttachment() {
        return attachment;
    }

    public void start() {
        // Clears an earlier cancel, so a retry after cancel reports again.
        cancelled = false;
        final int gen = ++generation;
        userScope.getApiClient().upload(attachment.getLocalPath(), attachment.getFileName(), new IGetDataCallback<MailAttachment>() {
            @Override
            public void onSuccess(MailAttachment uploaded) {
                if (!cancelled && gen == generation) {
                    attachment.setToken(uploaded.getToken());
                    attachment.setFileToken(uploaded.getToken());
                    attachment.setFileSize(uploaded.getFileSize());
                    callback.onFinished(true, attachment);
                }
            }

            @Override
            public void onError(Entity.ErrorResult err) {
                if (!cancelled && gen == generation) {
                    callback.onFinished(false, null);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public void retry() {
        start();
    }
}
