/*
 * Declares the presenter contract for auto-reply settings: whether auto-reply is enabled, the
 * current auto-reply, a tracked list of images and their ids, and an update call that takes the
 * auto-reply with images and reports the account update response through a callback.
 */
package mail.autoreply;

import com.bytedance.lark.pb.email.client.v1.MailUpdateAccountResponse;
import com.ss.android.lark.mail.impl.entity.EmailAutoReply;
import com.ss.android.lark.mail.impl.entity.MailImage;

import java.util.List;

import base.BaseAutoReplyPresenter;
import callback.ResultCallback;

public interface AutoReplyPresenter extends BaseAutoReplyPresenter {

    boolean isAutoReplyEnabled();

    EmailAutoReply getAutoReply();

    void setImages(List<MailImage> mailImages);

    String[] getImageIds();

    void resetImages();

    void updateAutoReply(EmailAutoReply autoReply,
                         List<MailImage> mailImages, ResultCallback<MailUpdateAccountResponse> callback);
}
