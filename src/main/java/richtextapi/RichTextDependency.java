/*
 * Declares the rich-text operations that chat code calls: message summaries, previews and digests,
 * post titles with their content, abbreviation popups, link actions and marking a rich text view
 * as the user's own.
 */
package richtextapi;

import android.content.Context;
import android.view.View;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.lark.widget.span.AbbreviationInfo;
import kotlin.Pair;
import linkaction.LinkAction;

/**
 * Rich text: previews, digests and post titles of messages.
 */
public interface RichTextDependency {
    CharSequence getMessageSummary(Context context, Message message);

    CharSequence getTextMessagePreview(Message message);

    /**
     * Returns the post's title and content as one pair; the ints set text and mention styling.
     */
    Pair<String, CharSequence> getPostTitleAndContent(Context context, Message message, int textSize, int mentionTypeface, int mentionSize);

    CharSequence getMessageDigest(Context context, Message message, int maxLength);

    void showAbbreviationPopup(View view, AbbreviationInfo abbreviationInfo, float x, float y);

    boolean handleLinkAction(LinkAction linkAction, String chatId);

    void setRichTextFromMe(RichTextView richTextView, boolean isFromMe);
}
