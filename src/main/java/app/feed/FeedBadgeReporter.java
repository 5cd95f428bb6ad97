/*
 * Turns a feed card into a badge tracking event. Only chat cards are reported; each report sends a
 * badge type from the unread count and remind flag, a chat type from group, meeting and bot flags,
 * and the card id to BadgeTracker.
 */
package app.feed;

import com.ss.android.lark.biz.im.api.FeedCard;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import feedbadge.BadgeTracker;

public class FeedBadgeReporter {

    /**
     * A group chat gives "meeting" or "group"; any other chat type gives "single_bot" or "single".
     */
    private static String chatTypeName(ChatFeedPreview chatFeedPreview) {
        if (chatFeedPreview.getChatType() == Chat.Type.GROUP) {
            return chatFeedPreview.isMeeting() ? "meeting" : "group";
        } else {
            return chatFeedPreview.isBotChat() ? "single_bot" : "single";
        }
    }

    private static void reportChatUnread(ChatFeedPreview chatFeedPreview) {
        BadgeTracker.INSTANCE.trackBadge(unreadBadgeType((int) chatFeedPreview.getUnreadCount(), chatFeedPreview.isRemind()),
                chatTypeName(chatFeedPreview),
                chatFeedPreview.getId());
    }

    public static void reportFeedCard(UIFeedCard uiFeedCard) {
        // Null cards are ignored; a card of any type other than CHAT is dropped without a report.
        if (uiFeedCard == null) return;
        if (uiFeedCard.getType() == FeedCard.Type.CHAT) {
            reportChatUnread((ChatFeedPreview) uiFeedCard);
        }
    }

    /**
     * Zero unread always gives "none", whatever the flag. A nonzero count gives "number" when the
     * remind flag passed in is true, otherwise "dot": 3 unread with remind gives "number".
     */
    private static String unreadBadgeType(int unReadCount, boolean isAtMe) {
        if (unReadCount == 0) return "none";
        return isAtMe ? "number" : "dot";
    }
}
