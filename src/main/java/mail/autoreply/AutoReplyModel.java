/*
 * Declares the model that exposes auto-reply data as LiveData, gives the account id, and saves an
 * auto-reply.
 */
package mail.autoreply;

import androidx.lifecycle.LiveData;

import com.larksuite.framework.mvp.IModel;
import com.ss.android.lark.mail.impl.entity.EmailAutoReply;

public interface AutoReplyModel extends IModel {

    LiveData<EmailAutoReply> getAutoReplyLive(boolean isLogin);

    String getAccountId();

    /**
     *  保存自动回复
     */
    void saveAutoReply(EmailAutoReply autoReply);
}
