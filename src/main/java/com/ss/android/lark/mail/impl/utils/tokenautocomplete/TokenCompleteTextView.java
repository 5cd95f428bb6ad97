/*
 * Holds a list of objects and shows them in a text field as the prefix, then each token's text
 * followed by ", ", then the input still being typed. fixedLength marks where that input starts.
 * Every change to the tokens or the prefix goes through rebuild, which rewrites the whole text and
 * sets it again with rebuilding raised, so the text watcher ignores that edit. Edits made by the
 * user reach onTextEdited. If text before fixedLength was deleted, it removes the last token;
 * otherwise it turns the text before a separator into a token through defaultObject. Subclasses
 * supply defaultObject and tokenText, and hear of changes through onObjectsChanged.
 */
package com.ss.android.lark.mail.impl.utils.tokenautocomplete;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field of tokens: its text is a prefix, the tokens, then what the user is typing. Typed text
 * becomes a token at a comma, semicolon, space or enter, or when the field loses focus; deleting
 * back into the tokens removes the last one.
 */
public abstract class TokenCompleteTextView<T> extends AppCompatMultiAutoCompleteTextView {
    /**
     * The tokens in the order shown, with no nulls and no duplicates as judged by equals.
     */
    protected final List<T> objects = new ArrayList<>();
    private RecipientCallback<T> callback;
    private CharSequence prefix = "";
    private int prefixColor;
    /**
     * Length of the prefix plus all token text; any text past this point is the user's input.
     */
    private int fixedLength;
    /**
     * True only inside rebuild, so the setText there doesn't re-enter onTextEdited.
     */
    private boolean rebuilding;

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s);
            }
        });
        // The editor action is consumed only when commitInput made a token or dropped a duplicate.
        setOnEditorActionListener((v, actionId, event) -> commitInput());
    }

    public interface RecipientCallback<T> {
        void onHeightChanged();

        void onObjectAdded(T object);

        void onObjectRemoved(T object);
    }

    public void setCallback(RecipientCallback<T> callback) {
        this.callback = callback;
    }

    public List<T> getObjects() {
        // Returns the live list, not a copy.
        return objects;
    }

    protected void setPrefixText(CharSequence prefix, int color) {
        this.prefix = prefix;
        this.prefixColor = color;
        rebuild(currentInput());
    }

    /** The object that typed text stands for, or null when it stands for none. */
    protected abstract T defaultObject(String text);

    protected abstract CharSequence tokenText(T object);

    public void addObject(T object) {
        // Null and equal objects are ignored, and no callbacks are made for them.
        if (object == null || objects.contains(object)) {
            return;
        }
        objects.add(object);
        // Clears the typed text, which is taken to have become this token.
        rebuild("");
        if (callback != null) {
            callback.onObjectAdded(object);
            callback.onHeightChanged();
        }
        onObjectsChanged();
    }

    public void removeObject(T object) {
        if (objects.remove(object)) {
            // Keeps what is being typed.
            rebuild(currentInput());
            if (callback != null) {
                callback.onObjectRemoved(object);
            }
            onObjectsChanged();
        }
    }

    /** Puts objects in place of the tokens, with no callbacks but the count. */
    protected void replaceObjects(List<? extends T> list) {
        objects.clear();
        for (T object : list) {
            // Follows the same rules as addObject: the first of several equal objects wins, and
            // nulls are skipped.
            if (object != null && !objects.contains(object)) {
                objects.add(object);
            }
        }
        rebuild(currentInput());
        onObjectsChanged();
    }

    protected void onObjectsChanged() {
    }

    protected void refreshTokens() {
        rebuild(currentInput());
    }

    public boolean isInputEmpty() {
        return currentInput().trim().isEmpty();
    }

    public void clearInput() {
        rebuild("");
    }

    public String currentInput() {
        CharSequence text = getText();
        // Empty when the text is shorter than the fixed part, for example just after a deletion
        // into the tokens.
        return text == null || text.length() < fixedLength ? "" : text.subSequence(fixedLength, text.length()).toString();
    }

    /** Turns the typed text into a token; true when it made one or dropped a duplicate. */
    public boolean commitInput() {
        String input = currentInput().trim();
        // Blank or whitespace-only input never reaches defaultObject.
        T object = input.isEmpty() ? null : defaultObject(input);
        if (object == null) {
            return false;
        }
        if (objects.contains(object)) {
            // A duplicate is not added again, but its text is still cleared, so the caller treats
            // it as handled.
            clearInput();
            return true;
        }
        addObject(object);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // Leaving the field turns whatever was typed into a token.
            commitInput();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter goes on to the view when no token was made.
        if (keyCode == KeyEvent.KEYCODE_ENTER && commitInput()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onTextEdited(Editable s) {
        if (rebuilding) {
            return;
        }
        // Deleting into the fixed part, for example with backspace on the ", " after the last
        // token, removes that last token. With no tokens, the prefix is put back.
        if (s.length() < fixedLength) {
            if (!objects.isEmpty()) {
                removeObject(objects.get(objects.size() - 1));
            } else {
                rebuild("");
            }
            return;
        }
        String input = currentInput();
        int start = 0;
        int cut = indexOfSeparator(input);
        while (cut >= 0) {
            T object = defaultObject(input.substring(start, cut).trim());
            String rest = input.substring(0, start) + input.substring(cut + 1);
            if (object != null) {
                addObject(object);
                // addObject cleared the input, so the leftover text is put back after the tokens;
                // this also happens when addObject skipped a duplicate.
                rebuild(rest);
                return;
            }
            start = cut + 1;
            int next = indexOfSeparator(input.substring(start));
            // next is an index into the substring, so start is added back to it.
            cut = next < 0 ? -1 : start + next;
        }
    }

    private static int indexOfSeparator(String input) {
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Comma, semicolon, space and newline each end a chunk.
            if (c == ',' || c == ';' || c == ' ' || c == '\n') {
                return i;
            }
        }
        return -1;
    }

    private void rebuild(String input) {
        SpannableStringBuilder text = new SpannableStringBuilder(prefix);
        if (prefix.length() > 0) {
            // Only the prefix is coloured.
            text.setSpan(new ForegroundColorSpan(prefixColor), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (T object : objects) {
            text.append(tokenText(object)).append(", ");
        }
        // Measured before the input is appended, so it covers only the prefix and the tokens. With
        // the prefix "To: " and tokens shown as "Ann" and "Bob", the fixed text is "To: Ann, Bob,
        // " and fixedLength is 14.
        fixedLength = text.length();
        text.append(input);
        rebuilding = true;
        setText(text);
        // Puts the cursor at the end, after the input.
        setSelection(text.length());
        rebuilding = false;
    }
}
