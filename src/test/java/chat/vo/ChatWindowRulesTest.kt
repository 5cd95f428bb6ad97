/*
 * Robolectric tests for several chat-window pieces: the equality rules of message view objects
 * built through CardActionHandler.Builder, windowed reads from MessageWindowSourceImpl, the
 * caching and metrics of TextRenderer, failure reports from ChatImageErrDetector, and the params
 * and permissions kept by MergeForwardChatContext. The message and vo helpers build a ChatMessage
 * and its view object with defaults, and the builder lambda lets each assertion change just one
 * field. The detector checks read the "Statistics" log tag through ShadowLog, so that log is
 * cleared before the detector runs.
 */
package chat.vo

import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.textrender.cache.TextRenderCache
import app.textrender.cache.TextRenderer
import chat.messages.MessageWindowSourceImpl
import com.bytedance.lark.pb.basic.v1.Message.DisabledAction.Behavior
import com.ss.android.lark.chat.base.view.vo.message.ImageContentVO
import com.ss.android.lark.chat.base.view.vo.message.MessageContentVO
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowAdapter
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextCacheStore
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextRenderEngine
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextParseRequestV2
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.ChatImageErrDetector
import com.ss.android.lark.chat.core.model.ObservableMappedArrayList
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.ChatMessage
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageDLPState
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.message.SendStatus
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.entity.message.content.TextContent
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import com.ss.android.lark.chat.mergeforward.MergeForwardChatContext
import com.ss.android.lark.widget.richtext.RichText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import permission.DefaultPermission

@RunWith(RobolectricTestRunner::class)
class ChatWindowRulesTest {
    /**
     * Defaults give a text message from "me", which vo turns into fromMe = true.
     */
    private fun message(id: String, type: Message.Type = Message.Type.TEXT, content: com.ss.android.lark.chat.export.entity.message.Content = TextContent(RichText("hi")), from: String = "me") =
        ChatMessage(Message(id, "chat", from, type, content), Chatter(from, "Me"))

    /**
     * The cid is "c_" plus the message id, so view objects for different ids differ in cid unless
     * the lambda overrides it.
     */
    private fun vo(m: ChatMessage, configure: CardActionHandler.Builder<MessageContentVO<*>>.() -> Unit = {}) =
        CardActionHandler.Builder<MessageContentVO<*>>().setData(m, false).setId(m.message.id).setCId("c_" + m.message.id).setType(m.message.type)
            .setFromId(m.message.fromId).setFromMe(m.message.fromId == "me").setContentVO(MessageContentVO(m.getContent())).apply(configure).build()

    @Test
    fun messageViewObjectsDiffBySendIdAndContent() {
        val m = message("1")
        val a = vo(m)
        // Sameness of items goes by cid: a view object for message "2" with its cid forced to
        // "c_1" counts as the same item as the one for "1".
        assertTrue(a.isSameItem(vo(message("2")) { setCId("c_1") }))
        // Setting an empty reaction list is not a content change, while a failed send status or a
        // disabled-action map both are.
        assertTrue(a.isContentSame(vo(m) { setReactions(emptyList()) }))
        assertFalse(a.isContentSame(vo(m) { setSendStatus(SendStatus.FAIL) }))
        assertFalse(a.isContentSame(vo(m) { setDisabledActions(mapOf(1 to Behavior(1, 2))) }))
        // Two maps holding an equal Behavior under different keys are not equal, so keys take part
        // in the comparison.
        assertFalse(a.areDisabledActionsEqual(mapOf(1 to Behavior(1, 2)), mapOf(2 to Behavior(1, 2))))
        // The reaction list here is not empty, yet hasReactions is false for an entry built with 0
        // and an empty list, so the check looks past the list's size.
        assertFalse(vo(m) { setReactions(listOf(ReactionInfo(ReactionInfo.Reaction("ok", 0), emptyList()))) }.hasReactions())
        assertTrue(vo(m) { setDlpState(MessageDLPState.BLOCK) }.isFromMeAndDLPBlocked())
        // A DLP block counts only for messages from "me"; the same block on a message from "other"
        // gives false.
        assertFalse(vo(message("3", from = "other")) { setDlpState(MessageDLPState.BLOCK) }.isFromMeAndDLPBlocked())
    }

    @Test
    fun messageWindowGivesTheMessagesFromTheAnchorOn() {
        // The list is keyed by message id, which is how the source finds the anchor.
        val list = ObservableMappedArrayList<String, MessageInfo> { it.message.id }
        list.setAll((0..4).map { message("m$it") })
        val source = MessageWindowSourceImpl(list)
        // The window includes the anchor itself plus up to the given count after it: anchor m0
        // with count 2 gives three messages.
        assertEquals(listOf("m0", "m1", "m2"), source.getNextMessages("m0", 2).messages!!.map { it.message.id })
        // From m3 a count of 5 stops at the end of the list, giving only m3 and m4.
        assertEquals(listOf("m3", "m4"), source.getNextMessages("m3", 5).messages!!.map { it.message.id })
        // An unknown anchor gives null messages rather than an empty list.
        assertNull(source.getNextMessages("gone", 2).messages)
    }

    @Test
    fun textRendererCachesByEngineAndSumsItsMetrics() {
        val renderer = TextRenderer()
        val text = TextParseRequestV2(RichText("see https://example.com"))
        renderer.setCache(TextRenderCache(10, 10))
        // The same rich-text request is rendered twice and a plain request once, which makes three
        // parses, of which the second render is the one cache hit.
        renderer.getText(text)
        val parsed = renderer.getText(text)
        renderer.getText(TextRenderEngine.TextParseRequest("plain"))
        // The link inside the rich text comes back as exactly one URLSpan.
        assertEquals(1, (parsed as android.text.Spanned).getSpans(0, parsed.length, android.text.style.URLSpan::class.java).size)
        val metrics = renderer.mergeMetrics()!!
        assertEquals(3, metrics.parseCount())
        assertEquals(1, metrics.parseHitCount())
        // Swapping in a TextCacheStore restarts the metrics: after one more render, mergeMetrics
        // reports one parse, so the earlier three are not carried over.
        renderer.setCache(TextCacheStore(10, 10))
        renderer.getText(text)
        assertEquals(1, renderer.mergeMetrics()!!.parseCount())
    }

    @Test
    fun imageFailureIsReportedOnlyWhenTheGateIsOnAndTheImageStaysBroken() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The container's getChat and getParams return null and get throws, so this passes only if
        // the cell and adapter never need those values.
        val adapter = ChatWindowAdapter(chat.imagecell.RoundedImageCell(object : chatcontext.ListContainer {
            override fun getContext() = activity
            override fun getChat() = null
            override fun getChatId() = "chat"
            override fun obtainScope(lifeCycleId: String, cid: String) = request.RequestScope(lifeCycleId, cid)
            override fun <T : com.ss.android.lark.biz.im.api.message.params.MessageParams> getParams(paramsClazz: Class<T>): T? = null
            override fun putParams(params: Map<Class<out com.ss.android.lark.biz.im.api.message.params.MessageParams>, com.ss.android.lark.biz.im.api.message.params.MessageParams>) = Unit
            override fun <T : dependency.ChatDependency> get(): T = throw UnsupportedOperationException()
        }, { _, _ -> }, cellconfig.CalcScrollPosConf(100)), null, null)
        // Real PNG bytes for a 20 by 20 bitmap are put under key "k", so the image for "k" has
        // decodable data.
        com.bytedance.lark.rustclient.api.UserRustClient.files["k"] = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val image = message("img", Message.Type.IMAGE, ImageContent("k"))
        // The adapter holds two items: image message "img", then text message "t".
        adapter.setItems(listOf(CardActionHandler.of(image, ImageContentVO(ImageContent("k")), "me", false), CardActionHandler.of(message("t"), MessageContentVO(TextContent(RichText("x"))), "me", false)))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        list.measure(0, 0)
        // Measuring and laying out makes the RecyclerView bind views for both items before a
        // detector attaches to it.
        list.layout(0, 0, 500, 500)
        // Clearing the log leaves only the entries written from here on to be checked.
        ShadowLog.clear()
        // The gate predicate returns false for every key, so a failure report writes no
        // appreciable_error entry even after the two seconds below.
        ChatImageErrDetector { false }.apply { attach(list, adapter); onImageLoadFailed("img", "k") }
        // idleFor moves the main looper clock on by two seconds, so delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(ShadowLog.getLogsForTag("Statistics").none { "appreciable_error" in it.msg })
        val detector = ChatImageErrDetector { it == "lark.image.err.detect" }
        detector.attach(list, adapter)
        detector.onImageLoadFailed("img", "other")
        detector.onImageLoadFailed("t", "k")
        detector.onImageLoadFailed("img", "k")
        // Four failures are reported: "img" with a different key, the text item "t", "img" with
        // its own key "k", and "img" with "k2", which is then marked successful.
        detector.onImageLoadFailed("img", "k2")
        detector.markSuccess("img", "k2")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // Each matching log message has a JSON object after its first space, and error_code is
        // read from it.
        val codes = ShadowLog.getLogsForTag("Statistics").filter { "appreciable_error" in it.msg }.map { org.json.JSONObject(it.msg.substringAfter(' ')).getInt("error_code") }
        // Four reports are expected, in exactly this order.
        assertEquals(listOf(107, 104, -1, 101), codes)
        detector.reset()
    }

    @Test
    fun mergeForwardContextKeepsItsParamsAndMergesPermissions() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // Built with null and 0 arguments, the context reports an empty chat id, the
        // "merge_forward" scene, and no multi-selection.
        val context = MergeForwardChatContext(activity, null, 0, null)
        assertEquals("", context.chatId)
        assertEquals("merge_forward", context.scene)
        assertFalse(context.isMultiSelecting)
        val given = mutableMapOf<Class<out com.ss.android.lark.biz.im.api.message.params.MessageParams>, com.ss.android.lark.biz.im.api.message.params.MessageParams>()
        val params = object : com.ss.android.lark.biz.im.api.message.params.MessageParams {}
        given[params.javaClass] = params
        context.putParams(given)
        // Clearing the given map afterwards must not drop the stored entry, so putParams keeps its
        // own copy of the entries.
        given.clear()
        assertEquals(params, context.getParams(params.javaClass))
        context.permission = DefaultPermission("forward")
        // The second assignment is expected to add to the first, not replace it: both "forward"
        // and "copy" end up disallowed, while "reply" stays allowed.
        context.permission = DefaultPermission("copy")
        assertFalse(context.permission.isAllowed("forward"))
        assertFalse(context.permission.isAllowed("copy"))
        assertTrue(context.permission.isAllowed("reply"))
    }
}
