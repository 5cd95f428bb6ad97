/*
 * Mutable holder for a message's type, summary, title, selection flag and user ids.
 */
package app.chat.model;

import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

public class MessageSummary {
    public Message.Type type;
    public String summary;
    public String title;
    public boolean selected;
    public List<String> userIds;
}
