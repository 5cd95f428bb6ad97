/*
 * Serves translation requests for one user from in-memory state. Translations come from the shared
 * UserRustClient.translations table, keyed first by language and then by source text. The target
 * language, the auto-translate flag and the display rules are fields on the given client, which
 * calls here read and change. Every method answers through its callback before it returns. Texts,
 * message batches and URL titles all go through one private lookup. A missing language or text
 * yields null there, which becomes an error carrying NO_TRANSLATION, a failed message id, or the
 * title left as it was.
 */
package com.ss.android.lark.chat.api.service.impl

import com.bytedance.lark.pb.basic.v1.MessageSource
import com.bytedance.lark.pb.basic.v1.SyncDataStrategy
import com.bytedance.lark.pb.basic.v1.TranslateUrlPreviewContext
import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.api.service.ITranslateService
import com.ss.android.lark.chat.entity.translate.TranslateLanguageSetting
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.export.entity.preview.UrlInlinePreviewEntity
import translate.LobbyStateListenerHolder
import sdkapi.SdkSettingsApi

/**
 * The translation service of one user: translates with the server's translations into the user's
 * target language, and keeps the user's translation settings in the native core.
 */
class TranslateServiceImpl(private val client: UserRustClient) : ITranslateService, SdkSettingsApi {
    /**
     * Null when the server has no table for the language or no entry for this exact text; no
     * partial or fuzzy match is tried.
     */
    private fun translate(text: String, language: String) = UserRustClient.translations[language]?.get(text)

    /**
     * Every failure of this service carries NO_TRANSLATION, with the same text as both of its
     * messages.
     */
    private fun failure(msg: String) = ErrorResult(NO_TRANSLATION, msg, msg)

    /**
     * Only the flag changes, and translateMessages reads it on each AUTO request; the callback
     * always gets true.
     */
    override fun updateAutoTranslate(isAutoTranslate: Boolean, callback: IGetDataCallback<Boolean>?) {
        client.auto_translate = isAutoTranslate
        callback?.onSuccess(true)
    }

    /**
     * Always uses the stored target language, so a text with no entry in that language ends in
     * onError rather than in an empty success.
     */
    override fun translateText(sourceText: String, callback: IGetDataCallback<String>?) {
        val result = translate(sourceText, client.target_language)
        if (result != null) callback?.onSuccess(result) else callback?.onError(failure("no ${client.target_language} translation of the text"))
    }

    /**
     * Translates the text of each message into [language] (the target language when empty); an
     * auto translation needs auto-translation on.
     */
    override fun translateMessages(allIds: List<String>, triggerType: ITranslateService.TranslateTriggerType?, language: String?, sources: List<MessageSource>?,
                                   chatId: String?, feedTypeMap: Map<String, Int>?, forceTranslation: Boolean, callback: IGetDataCallback<LobbyStateListenerHolder>?) {
        // An AUTO request is refused as a whole, before any message is looked at, while the
        // client's flag is off; other trigger types, or a null one, go on.
        if (triggerType == ITranslateService.TranslateTriggerType.AUTO && !client.auto_translate) {
            callback?.onError(failure("auto-translation is off"))
            return
        }
        // A null or empty language falls back to the user's target language, so "" and null behave
        // alike.
        val target = language?.takeIf { it.isNotEmpty() } ?: client.target_language
        // Linked so that translated ids keep the order of allIds; a repeated id keeps one entry,
        // while failed may list it twice.
        val done = LinkedHashMap<String, String>()
        val failed = ArrayList<String>()
        for (id in allIds) {
            // A message counts as failed when it is not in the local store, or when chatId is
            // given and the message belongs to another chat. For example, with chatId "c1", a
            // stored message of chat "c2" fails even if a translation exists.
            val text = client.local.messages[id]?.takeIf { chatId == null || it.chat_id == chatId }?.content
            val translated = text?.let { translate(it, target) }
            if (translated != null) done[id] = translated else failed += id
        }
        // Always a success, even when every id failed. For example, allIds [a, b] with only a
        // translated gives done {a} and failed [b].
        callback?.onSuccess(LobbyStateListenerHolder(target, done, failed))
    }

    /**
     * The overall rule is replaced, but the per-key rules are merged: keys missing from rules keep
     * their old values.
     */
    override fun setTranslateDisplayRule(rule: Int, rules: Map<String, Int>?, callback: IGetDataCallback<Boolean>?) {
        client.display_rule = rule
        rules?.let { client.display_rules.putAll(it) }
        callback?.onSuccess(true)
    }

    /**
     * Answers from the same in-memory state as getTranslateLanguages, whatever the strategy.
     */
    override fun getTranslateLanguagesWithStrategy(strategy: SyncDataStrategy?, callback: IGetDataCallback<TranslateLanguageSetting>?) = getTranslateLanguages(callback)

    override fun fetchUrlPreviewHangPoints(isAutomatic: Boolean, input: Map<String, TranslateUrlPreviewContext>, cachedData: Map<String, Map<String, PreviewHangPoint>>?,
                                           resultCallback: IGetDataCallback<Map<String, Map<String, PreviewHangPoint>>>?) {
        // Cached hang points for an id are used as they are; otherwise each URL of its context
        // gets a card whose inline title is translated when possible, else the original title.
        val result = input.mapValues { (id, context) ->
            cachedData?.get(id) ?: context.url_titles.mapValues { (url, title) ->
                PreviewHangPoint(url, UrlCardPreviewEntity(url, UrlInlinePreviewEntity(translate(title, client.target_language) ?: title)))
            }
        }
        resultCallback?.onSuccess(result)
    }

    override fun getTranslateLanguages(uiCallback: IGetDataCallback<TranslateLanguageSetting>?) {
        // The offered languages are just the languages the translation table holds, in sorted
        // order.
        val languages = UserRustClient.translations.keys.sorted()
        // The display rules are copied with toMap, so later calls to setTranslateDisplayRule don't
        // change a setting already handed out.
        uiCallback?.onSuccess(TranslateLanguageSetting(client.target_language, languages, client.auto_translate, client.display_rule, client.display_rules.toMap()))
    }

    /** A chat can be translated when the login user sees it and the server translates into the target language. */
    override fun checkTranslateAvailable(chatId: String?, callback: IGetDataCallback<Boolean>?) {
        // Both conditions must hold: a null or unknown chatId gives false even when the target
        // language has translations.
        callback?.onSuccess(chatId in client.local.chats && client.target_language in UserRustClient.translations)
    }

    companion object {
        /**
         * The error code of every failure this service reports.
         */
        const val NO_TRANSLATION = 4020
    }
}
