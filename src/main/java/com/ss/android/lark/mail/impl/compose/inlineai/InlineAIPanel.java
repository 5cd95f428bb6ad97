/*
 * Builds the AI panel in code inside the given container: a context label with the selected text,
 * a prompt field, an ask button, a result label and a row of operation buttons. The ask button and
 * each operation button only forward to Actions. The owner streams text in through appendResult,
 * showResultPanel then reveals the operations, and applyOperate hides the whole panel. showContext
 * and startTask both clear the old result and hide the operations, so each request starts blank.
 */
package com.ss.android.lark.mail.impl.compose.inlineai;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.lark.mail.impl.compose.inlineai.entity.InlineAIOperateType;
import com.ss.android.lark.saxmsa667.R;

import aiprompt.AiPromptRequest;

/** The inline AI panel over the compose body: the prompt, the streamed result and what to do with it. */
class InlineAIPanel implements InlineAIView {
    interface Actions {
        void onAsk(String prompt);

        void onOperate(InlineAIOperateType type);
    }

    private final ViewGroup container;
    private final EditText input;
    private final TextView context;
    private final TextView result;
    private final LinearLayout operations;

    InlineAIPanel(ViewGroup container, Actions actions) {
        this.container = container;
        Context c = container.getContext();
        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        context = new TextView(c);
        input = new EditText(c);
        input.setId(R.id.inline_ai_input);
        input.setHint(R.string.Mail_Compose_AIHint);
        Button ask = new Button(c);
        ask.setText(R.string.Mail_Compose_AI);
        ask.setOnClickListener(v -> actions.onAsk(getInputContent()));
        result = new TextView(c);
        result.setId(R.id.inline_ai_result);
        operations = new LinearLayout(c);
        // Makes one button per InlineAIOperateType, labelled with the constant's name, and each
        // passes its own constant to onOperate.
        for (InlineAIOperateType type : InlineAIOperateType.values()) {
            Button button = new Button(c);
            button.setText(type.name());
            button.setOnClickListener(v -> actions.onOperate(type));
            operations.addView(button);
        }
        // The operations stay hidden until showResultPanel reports a result.
        operations.setVisibility(View.GONE);
        panel.addView(context);
        panel.addView(input);
        panel.addView(ask);
        panel.addView(result);
        panel.addView(operations);
        container.addView(panel);
    }

    @Override
    public void scrollTo(boolean isTop, boolean checkViewPort, int marginInPx) {
        ScrollView scrollView = getScrollView();
        if (scrollView != null) {
            Rect bounds = new Rect(0, 0, container.getWidth(), container.getHeight());
            // Maps the container's bounds into the scroll view's content coordinates. With the
            // container top at 300 and a margin of 16, isTop scrolls to 284, leaving the panel 16
            // px below the top edge.
            scrollView.offsetDescendantRectToMyCoords(container, bounds);
            scrollView.smoothScrollTo(0, isTop ? bounds.top - marginInPx : bounds.bottom + marginInPx);
        }
    }

    @Override
    public ScrollView getScrollView() {
        // Walks up the parents to the nearest ScrollView. The loop ends when a parent is not a
        // View, as at the root, and then returns null.
        for (View parent = (View) container.getParent(); parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            if (parent instanceof ScrollView) {
                return (ScrollView) parent;
            }
        }
        return null;
    }

    @Override
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = height;
        // Changing the height field alone doesn't request a new layout, but setLayoutParams does.
        container.setLayoutParams(params);
    }

    @Override
    public void bindContext(AiPromptRequest request) {
        context.setText(request.selectedText);
    }

    @Override
    public void setSelectAll(boolean isSelectedAll) {
        // Only sets whether focusing the field selects its text. Nothing is selected now.
        input.setSelectAllOnFocus(isSelectedAll);
    }

    @Override
    public void showContext(AiPromptRequest request, boolean withPreset) {
        bindContext(request);
        container.setVisibility(View.VISIBLE);
        result.setText("");
        operations.setVisibility(View.GONE);
    }

    @Override
    public void setInputContent(String content) {
        input.setText(content);
    }

    @Override
    public String getInputContent() {
        return input.getText().toString();
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void hide() {
        container.setVisibility(View.GONE);
    }

    @Override
    public void startTask(boolean firstTask, boolean preview, AiPromptRequest request) {
        result.setText("");
        operations.setVisibility(View.GONE);
    }

    /** Shows the next piece of the streamed result. */
    void appendResult(String text) {
        // Chunks are appended in the order the owner passes them. Only showContext or startTask
        // clears the text.
        result.append(text);
    }

    String getResult() {
        return result.getText().toString();
    }

    @Override
    public void applyOperate(InlineAIOperateType operate, String deltaSet, String selectorRange, Runnable onReturn) {
        // Every operation, discard included, hides the panel. onReturn runs afterwards when given.
        hide();
        if (onReturn != null) {
            onReturn.run();
        }
    }

    @Override
    public void showResultPanel(String originalSelection, String selectionRange, boolean hasResult) {
        // Shows the operation buttons only when hasResult is true.
        operations.setVisibility(hasResult ? View.VISIBLE : View.GONE);
    }
}
