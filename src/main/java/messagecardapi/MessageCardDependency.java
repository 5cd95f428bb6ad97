package messagecardapi;

import com.ss.android.lark.widget.richtext.RichText;
import messagecardmodel.MessageCardInfo;

/**
 * Message cards: a card parsed from rich text, as numbered lines.
 */
public interface MessageCardDependency {
    void loadMessageCard(RichText richText, MessageCardDependency.Callback callback);

    /**
     * Hears a card load start, then gets the card (null when the text holds none).
     */
    interface Callback {
        void onStart();

        void onLoaded(MessageCardInfo info);
    }
}
