/*
 * Declares the view callbacks for when the view is ready and when the auto-reply changes.
 */
package mail.autoreply;

import com.larksuite.framework.mvp.IView;
import com.ss.android.lark.mail.impl.entity.EmailAutoReply;

public interface AutoReplyView extends IView.IViewDelegate {

    void onViewReady();

    void onAutoReplyChanged(EmailAutoReply autoReply);
}
