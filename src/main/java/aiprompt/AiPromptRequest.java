/*
 * Holds one inline AI request in public final fields that the constructor sets once and callers
 * read directly, with no getters or logic.
 */
package aiprompt;

import com.ss.android.lark.mail.impl.entity.MailDraft;

/** What the inline AI is asked about: the text around, the selection, images and the draft. */
public class AiPromptRequest {
    public final String text;
    public final boolean onlySaveSelection;
    public final String selectedText;
    public final int replaceMode;
    public final String messageId;
    public final boolean hasImages;
    public final String imageBase64List;
    public final MailDraft draft;

    /**
     * Stores each argument as given, with no checks; object fields may be null, and
     * imageBase64List, one string, is not checked against hasImages.
     */
    public AiPromptRequest(String text, boolean onlySaveSelection, String selectedText, int replaceMode, String messageId,
            boolean hasImages, String imageBase64List, MailDraft draft) {
        this.text = text;
        this.onlySaveSelection = onlySaveSelection;
        this.selectedText = selectedText;
        this.replaceMode = replaceMode;
        this.messageId = messageId;
        this.hasImages = hasImages;
        this.imageBase64List = imageBase64List;
        this.draft = draft;
    }
}
