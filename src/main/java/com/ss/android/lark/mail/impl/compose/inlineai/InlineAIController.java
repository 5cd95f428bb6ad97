package com.ss.android.lark.mail.impl.compose.inlineai;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;


import com.bytedance.lark.sdk.ai.InlineAiSdk;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.compose.inlineai.entity.InlineAIOperateType;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.userscope.utils.UserScope2;

import aiprompt.AiPromptRequest;

/**
 * The inline AI of the compose screen: a prompt about the selection (or the whole draft) goes to
 * the AI service, the answer streams into the panel, and the user puts it in the body or drops it.
 */
public class InlineAIController {
    private static final String TAG = "InlineAIController";
    private final UserScope2 userScope;
    private final ViewGroup placeholder;
    private InlineAIPanel panel;
    private AiPromptRequest request;
    private Runnable stopStream;

    public InlineAIController(Activity activity, UserScope2 userScope, View placeholder) {
        this.userScope = userScope;
        this.placeholder = (ViewGroup) placeholder;
    }

    public void init() {
        panel = new InlineAIPanel(placeholder, new InlineAIPanel.Actions() {
            @Override
            public void onAsk(String prompt) {
                ask(prompt);
            }

            @Override
            public void onOperate(InlineAIOperateType type) {
                apply(type);
            }
        });
        panel.hide();
    }

    /** Opens the panel for the request; the user's prompt then starts the task. */
    public void sendRequest(AiPromptRequest request, boolean withPreset) {
        this.request = request;
        panel.showContext(request, withPreset);
        NewStatistics.track("email_inline_ai_open");
    }

    public void startConversation(AiPromptRequest request, boolean firstTask) {
        sendRequest(request, firstTask);
    }

    private void ask(String prompt) {
        if (TextUtils.isEmpty(prompt) || request == null) {
            return;
        }
        stopStreaming();
        panel.startTask(true, false, request);
        stopStream = InlineAiSdk.stream(prompt, new InlineAiSdk.StreamListener() {
            @Override
            public void onChunk(String text) {
                panel.appendResult(text);
            }

            @Override
            public void onDone(String error) {
                stopStream = null;
                if (error != null) {
                    Log.e(TAG, error);
                }
                panel.showResultPanel(request.selectedText, "", error == null);
            }
        });
    }

    /** Puts the result in the body in place of the selection or after it, or drops it. */
    private void apply(InlineAIOperateType type) {
        String result = panel.getResult();
        if (type != InlineAIOperateType.DISCARD && !TextUtils.isEmpty(result)) {
            String html = "<p>" + TextUtils.htmlEncode(result) + "</p>";
            userScope.getComposeModule().getComposeWebView().insertAiResult(html, type == InlineAIOperateType.REPLACE);
        }
        panel.applyOperate(type, result, "", null);
    }

    public boolean isStreaming() {
        return stopStream != null;
    }

    public void stopStreaming() {
        if (stopStream != null) {
            stopStream.run();
            stopStream = null;
            panel.showResultPanel(request == null ? "" : request.selectedText, "", !TextUtils.isEmpty(panel.getResult()));
        }
    }

    public void release() {
        stopStreaming();
        placeholder.removeAllViews();
    }
}
