/*
 * Declares translation operations: translating free text and batches of messages, toggling
 * auto-translation, setting display rules, listing target languages, checking availability per
 * chat, and fetching URL preview hang points. Each method delivers its result through an
 * IGetDataCallback rather than a return value.
 */
package com.ss.android.lark.chat.api.service;

import com.bytedance.lark.pb.basic.v1.MessageSource;
import com.bytedance.lark.pb.basic.v1.SyncDataStrategy;
import com.bytedance.lark.pb.basic.v1.TranslateUrlPreviewContext;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.translate.TranslateLanguageSetting;
import com.ss.android.lark.export.entity.PreviewHangPoint;

import java.util.List;
import java.util.Map;

import translate.LobbyStateListenerHolder;

public interface ITranslateService {

    /**
     * Values passed to translateMessages as its triggerType.
     */
    enum TranslateTriggerType {
        MANUAL, AUTO, SWITCH_LANGUAGE
    }

    void updateAutoTranslate(boolean isAutoTranslate, IGetDataCallback<Boolean> callback);

    /**
     * 翻译文本
     *
     * @param sourceText 需要翻译的文本内容
     * @param callback   翻译后的文本内容
     */
    void translateText(String sourceText, IGetDataCallback<String> callback);

    void translateMessages(List<String> allIds, TranslateTriggerType triggerType,
                           String language, List<MessageSource> sources, String chatId, Map<String, Integer> feedTypeMap, boolean forceTranslation, IGetDataCallback<LobbyStateListenerHolder> callback);

    void setTranslateDisplayRule(int rule, Map<String, Integer> rules, IGetDataCallback<Boolean> callback);
    /**
     * Like getTranslateLanguages, but the caller picks the SyncDataStrategy.
     */
    void getTranslateLanguagesWithStrategy(SyncDataStrategy strategy, IGetDataCallback<TranslateLanguageSetting> translateLanguageSettingIGetDataCallback);
    /**
     * cachedData has the same two-level map type as the result, keyed first by one string and then
     * by another.
     */
    void fetchUrlPreviewHangPoints(boolean isAutomatic, Map<String, TranslateUrlPreviewContext> input, Map<String, Map<String, PreviewHangPoint>> cachedData, IGetDataCallback<Map<String, Map<String, PreviewHangPoint>>> resultCallback);

    void getTranslateLanguages(IGetDataCallback<TranslateLanguageSetting> uiCallback);

    void checkTranslateAvailable(String chatId, IGetDataCallback<Boolean> callback);
}
