/*
 * Exercises the translate service end to end against the in-memory Rust client, with a signed-in
 * user, a French word table and two stored messages. Each step relies on the state left by the
 * steps before it. Translating fails until a target language is set. Message translation is
 * refused until auto-translate is switched on. URL preview titles go through the same word table,
 * and the display rules and auto flag written through the service come back from
 * getTranslateLanguages.
 */
package com.ss.android.lark.chat.api.service

import com.bytedance.lark.pb.basic.v1.Message as PbMessage
import com.bytedance.lark.pb.basic.v1.TranslateUrlPreviewContext
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.impl.TranslateServiceImpl
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslateServiceTest {
    private val translate get() = CalcScrollPosConf.getInstance().getTranslateService()

    @Test
    fun textsAndMessagesTranslateIntoTheUsersLanguage() {
        val me = signIn()
        // "hello" and "Docs" are the only French entries, so t2's "unknown words" has no
        // translation and is expected in failedIds rather than in translations.
        UserRustClient.translations.getOrPut("fr") { mutableMapOf() }.putAll(mapOf("hello" to "bonjour", "Docs" to "Documents"))
        val chat = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat("T", null, emptyList(), it) }
        val client = UserScopes.scopeOf(PassportImpl.currentSession()!!).get(UserRustClient::class.java)
        client.local.messages["t1"] = PbMessage("t1", chat.id, me, 0, "hello", 0)
        client.local.messages["t2"] = PbMessage("t2", chat.id, me, 0, "unknown words", 1)
        // No target_language is set yet, so even a word that is in the table fails, and the
        // failure carries NO_TRANSLATION.
        assertEquals(TranslateServiceImpl.NO_TRANSLATION, failure { await<String> { translate.translateText("hello", it) } })
        val settings = await { translate.getTranslateLanguages(it) }
        assertTrue("fr" in settings.languages)
        client.target_language = "fr"
        assertEquals("bonjour", await<String> { translate.translateText("hello", it) })
        assertTrue(await { translate.checkTranslateAvailable(chat.id, it) })
        val auto = ITranslateService.TranslateTriggerType.AUTO
        // Auto-translate is still off here, so translating t1 fails with NO_TRANSLATION even
        // though "hello" is in the table.
        assertEquals(TranslateServiceImpl.NO_TRANSLATION, failure { await<translate.LobbyStateListenerHolder> { translate.translateMessages(listOf("t1"), auto, "", null, chat.id, null, false, it) } })
        await { translate.updateAutoTranslate(true, it) }
        val result = await { translate.translateMessages(listOf("t1", "t2"), auto, "", null, chat.id, null, false, it) }
        assertEquals(mapOf("t1" to "bonjour"), result.translations)
        assertEquals(listOf("t2"), result.failedIds)
        // The preview title "Docs" is looked up in the same fr table, which is why the check below
        // expects "Documents".
        val previews = await { translate.fetchUrlPreviewHangPoints(true, mapOf("t1" to TranslateUrlPreviewContext(mapOf("https://d" to "Docs"))), null, it) }
        assertEquals("Documents", previews.getValue("t1").getValue("https://d").urlCardPreviewEntity!!.inlineEntity.title)
        await { translate.setTranslateDisplayRule(2, mapOf("fr" to 1), it) }
        val after = await { translate.getTranslateLanguages(it) }
        assertEquals(2, after.displayRule)
        assertEquals(1, after.displayRules["fr"])
        assertTrue(after.isAutoTranslate)
        // A chat id that does not exist yields false through the callback, not an error.
        assertFalse(await { translate.checkTranslateAvailable("no chat", it) })
    }
}
