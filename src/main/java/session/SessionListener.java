package session;

import com.bytedance.lark.pb.email.client.v1.PriorityType;

/** Hears the compose events of the user's mail session. */
public interface SessionListener {
    void onPriorityTypeChanged(String label, PriorityType type);

    void onRecipientsUpdate();
}
