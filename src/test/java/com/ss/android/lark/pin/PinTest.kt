/*
 * Robolectric tests of chat pins: the pin bar in the chat window, the pin list screen, the add-pin
 * confirm screen, and the helpers that sort, diff and build preview rows. The UI tests sign users
 * in, create a chat through the chat service, send text messages and pin them through await, then
 * open screens through RouterActivity as a followed link would, passing each started intent on by
 * hand. textViews and rows read back what the screens show; the helper test builds ChatPin values
 * and preview rows directly.
 */
package com.ss.android.lark.pin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chat.pin.ChatPin
import chat.pin.ChatPin.Companion.isNormalId
import chat.pin2.AnnouncementPinPayload.Companion.buildAnnouncementUrl
import chat.pin2.AnnouncementPinPayload.Companion.toChatAnnouncement
import chat.pin2.ChatEntrancePinPayload
import chat.pin2.MessagePinPayload
import chat.pin2.TopNoticePinPayload
import chat.pin2.TopNoticePinPayload.Companion.extractTopNotice
import chat.pin2.TopNoticePinPayload.Companion.isCustomTopNotice
import chat.pin2.TopNoticePinPayload.Companion.isPlaceholderNotice
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.failure
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.chatwindow.ChatWindowActivity
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinQueueType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.topnoticemessage.message.TopNoticeMessageHelper
import com.ss.android.lark.chat.topnoticemessage.message.TopNoticeMsgType
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.parser.internal.MessageParser
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.pin.impl.PinListActivity
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.AddPinConfirmActivity
import chat.pin.preview.PinPreviewInfo
import u03.IconAdapterHost
import l13.CalcScrollPosConf as Renders
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.search.entity.viewdata.UrlPinPreviewViewData
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import topnotice.TopNotice
import com.bytedance.lark.pb.basic.v1.Chat as PbChat

@RunWith(RobolectricTestRunner::class)
class PinTest {
    /**
     * A getter, so PinModule.instance is read on every use.
     */
    private val pins get() = PinModule.instance.pinService

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Delivers [intent] to the app as a link that the user opens, and gives the screen of [screen] that it shows. */
    private fun <T : Activity> follow(intent: Intent, screen: Class<T>): T {
        // The router must start exactly the expected screen or the assertion fails; the returned
        // screen is idled after setup, so the work it posts has finished.
        val router = Robolectric.buildActivity(RouterActivity::class.java, intent).setup().get()
        val next = shadowOf(router).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get().also { idle() }
    }

    /**
     * Wraps the link as an ACTION_VIEW intent with the link as its data.
     */
    private fun <T : Activity> open(link: String, screen: Class<T>) = follow(Intent(Intent.ACTION_VIEW, Uri.parse(link)), screen)

    /**
     * With no members passed, the chat is created with the signed-in user only.
     */
    private fun newChat(vararg members: String): Chat = await { CalcScrollPosConf.getInstance().getChatService().createChat("Team", null, members.toList(), it) }

    /**
     * The send callback yields the new message's id, which is looked up in the fake server's
     * message store and parsed; `!!` fails the test if the id is null or not stored.
     */
    private fun send(chat: Chat, text: String): Message = MessageParser.parse(UserRustClient.server.messages[
        await<String?> { ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(chat.id, Message.Type.TEXT, text), it) }]!!)

    /**
     * Collects TextViews depth-first, in child order.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the visible texts of the list's rows, in adapter order; each row's item view must be
     * a TextView.
     */
    private fun rows(screen: PinListActivity): List<String> {
        idle()
        // A forced 1000 by 4000 px layout binds a view holder for every position;
        // findViewHolderForAdapterPosition gives null for an unbound position, and `!!` would then
        // fail.
        screen.list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        screen.list.layout(0, 0, 1000, 4000)
        return (0 until screen.list.adapter!!.itemCount).map { screen.list.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
    }

    @Test
    fun theChatWindowShowsTheAnnouncementAndLatestPinsAndItsEntranceOpensThePinList() {
        // signIn returns the user id, and the last call leaves that user signed in.
        signIn("owner")
        val chat = newChat()
        // The announcement is set on the server before the chat window opens, so the bar shows it.
        UserRustClient.server.chats[chat.id]!!.announcement = "Welcome"
        await { pins.pin(send(chat, "first"), it) }
        await { pins.pin(send(chat, "second"), it) }
        val window = open("lark://client/chat/open?chatId=${chat.id}", ChatWindowActivity::class.java)
        // The pin bar is the parent of the single "+ Pin" text; the bar's texts are collected from
        // that parent.
        fun bar(window: Activity) = textViews(window.window.decorView).single { it.text == "+ Pin" }.parent.let { textViews(it as View) }
        val texts = bar(window).map { it.text.toString() }
        // Five texts: "+ Pin", the two pins with the newest first, then "Pinned (2)" and
        // "Welcome"; the pin texts only need to end with the message text.
        assertEquals(5, texts.size)
        assertTrue(texts[1].endsWith("second") && texts[2].endsWith("first"))
        // Keeps index 0 and indices 3 and 4.
        assertEquals(listOf("+ Pin", "Pinned (2)", "Welcome"), texts.filterIndexed { i, _ -> i == 0 || i > 2 })
        bar(window).single { it.text == "Pinned (2)" }.performClick()
        val list = follow(shadowOf(window).nextStartedActivity, PinListActivity::class.java)
        // The list shows newest first as "owner: <text>", and a "No more pins" row ends it.
        assertEquals(listOf("owner: second", "owner: first", "No more pins"), rows(list))
        bar(window)[0].performClick()
        val add = follow(shadowOf(window).nextStartedActivity, AddPinConfirmActivity::class.java)
        // Two links separated by a space give two preview rows, both unselected.
        add.linksInput.setText("https://a.example https://b.example")
        add.previewButton.performClick()
        assertEquals(listOf("[ ] https://a.example", "[ ] https://b.example"), textViews(add.rowsView).map { it.text.toString() })
        // Clicking the second row selects it; confirming then finishes the screen.
        textViews(add.rowsView)[1].performClick()
        add.confirmButton.performClick()
        assertTrue(add.isFinishing)
        val again = open("lark://client/chat/open?chatId=${chat.id}", ChatWindowActivity::class.java)
        // The reopened chat shows the selected link in the bar at position 3.
        assertEquals("https://b.example", bar(again).map { it.text.toString() }[3])
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    fun onANarrowScreenThePinBarScrollsToItsEntranceAndAnnouncement() {
        signIn("owner")
        val chat = newChat()
        UserRustClient.server.chats[chat.id]!!.announcement = "Welcome to the team: read the rules before you post here"
        await { pins.pin(send(chat, "a long first message that takes the width of a narrow screen"), it) }
        val window = open("lark://client/chat/open?chatId=${chat.id}", ChatWindowActivity::class.java)
        // The count entry and the announcement are each scrolled into view on their own.
        for (text in listOf("Pinned (1)", UserRustClient.server.chats[chat.id]!!.announcement)) {
            val entry = textViews(window.window.decorView).single { it.text == text }
            (entry.parent.parent as android.widget.HorizontalScrollView).scrollTo(entry.left, 0)
            val rect = android.graphics.Rect()
            // The entry's visible rectangle must start inside the 320 px width.
            assertTrue(entry.getGlobalVisibleRect(rect) && rect.left >= 0 && rect.left < 320)
        }
    }

    @Test
    fun thePinListLinkShowsNewPinsSearchesAndUnpinsWhereTheUserMay() {
        val member = signIn("member")
        // Owner signs in last, so the chat is created by the owner with the member in it.
        signIn("owner")
        val chat = newChat(member)
        val first = send(chat, "first")
        await { pins.pin(first, it) }
        await { pins.pin(send(chat, "second"), it) }
        val screen = open("lark://client/chat/pin/list?chatId=${chat.id}", PinListActivity::class.java)
        // Both pins are new to the owner when the list opens.
        assertEquals("2 new", screen.unreadView.text.toString())
        // The search "fir" keeps only the pin whose text contains it; clearing the search brings
        // back the whole list.
        screen.searchView.setText("fir")
        assertEquals(listOf("owner: first", "No more pins"), rows(screen))
        screen.searchView.setText("")
        assertEquals(listOf("owner: second", "owner: first", "No more pins"), rows(screen))
        // A long click by the owner unpins that pin.
        textViews(screen.list).first { it.text == "owner: second" }.performLongClick()
        assertEquals(listOf("owner: first", "No more pins"), rows(screen))
        // A paused list screen is what makes the next open hide the unread count.
        Robolectric.buildActivity(PinListActivity::class.java, screen.intent).setup().pause()
        assertEquals(View.GONE, open("lark://client/chat/pin/list?chatId=${chat.id}", PinListActivity::class.java).unreadView.visibility)
        // After this only the owner may pin or unpin in this chat.
        await<Chat> { CalcScrollPosConf.getInstance().getChatService().updateChatPinPermission(chat.id, Chat.ChatPinPermissionSetting.ONLY_OWNER, it) }
        // The member signs in directly, with the tenant and session names the chat.api.service
        // signIn helper used.
        PassportImpl.signIn(UserSession(member, "tenant", "session_$member"))
        val other = open("lark://client/chat/pin/list?chatId=${chat.id}", PinListActivity::class.java)
        // The member's unread count is kept apart from the owner's: the member still sees one new
        // pin.
        assertEquals("1 new", other.unreadView.text.toString())
        rows(other)
        // The member's long click leaves the pin in place, and unpinning through the service fails
        // with NO_PERMISSION.
        textViews(other.list).first { it.text == "owner: first" }.performLongClick()
        assertEquals(listOf("owner: first", "No more pins"), rows(other))
        assertEquals(PinServiceImpl.NO_PERMISSION, failure { await<Void?> { pins.unpin(first, it) } })
        // A user outside the chat cannot read its pins: getPins fails with NOT_FOUND.
        signIn("stranger")
        assertEquals(UserRustClient.NOT_FOUND, failure { await<List<com.ss.android.lark.pin.impl.entity.Pin>> { pins.getPins(chat.id, it) } })
    }

    @Test
    fun pinsSortByPriorityQueueAndPositionAndDiffByIdAndContent() {
        // A message pin with id and message "m<id>"; position fills both position arguments.
        fun pin(id: Long, queue: PinQueueType?, position: Long, top: Boolean = false, text: String = "m$id") =
            ChatPin(id, PinType.MESSAGE_PIN, 1, 0, top, null, null, position, position, MessagePinPayload(id, Message("m$id", "c", "u", Message.Type.TEXT, null), null, 0), queue)
        val entrance = ChatEntrancePinPayload.createEntrance(1, 3)
        val notice = TopNoticePinPayload.createTopNoticePin(1, TopNotice(TopNoticeMsgType.Announcement, "hi", null))
        val common = pin(1, PinQueueType.COMMON_QUEUE, 5)
        val top = pin(2, PinQueueType.TOP_QUEUE, 1)
        val early = pin(3, PinQueueType.COMMON_QUEUE, 2)
        val unqueued = pin(4, null, 0, top = true)
        // Common-queue pins come first by ascending position (2, then 5), then the top-queue pin,
        // then the entrance, then the notice.
        assertEquals(listOf(early, common, top, entrance, notice), listOf(notice, top, entrance, common, early).sorted())
        // Between two pins with no queue, the one with top set compares greater even though its
        // position is lower.
        assertEquals(1, unqueued.compareTo(pin(5, null, 9)))
        val copy = common.copy()
        // A copy is the same item with the same content but holds its own payload object.
        assertTrue(copy.isItemSame(common) && copy.isContentSame(common) && copy.pinPayload !== common.pinPayload)
        copy.position = 6
        // Position takes part in content equality: moving the copy to 6 makes it differ.
        assertFalse(copy.isContentSame(common))
        // Entrances that differ only in their second argument are not the same content.
        assertFalse(entrance.isContentSame(ChatEntrancePinPayload.createEntrance(1, 4)))
        assertEquals("hi", notice.extractTopNotice()!!.content)
        assertNull(entrance.extractTopNotice())
        // A top-notice pin is not content-same even with its own copy.
        assertFalse(notice.isContentSame(notice.copy()))
        assertFalse(TopNoticeMessageHelper.getPlaceholder().isCustomTopNotice())
        assertTrue(TopNoticeMessageHelper.getPlaceholder().isPlaceholderNotice())
        assertTrue(TopNotice(TopNoticeMsgType.Message, "m", null).isCustomTopNotice())
        // -30000 and -10000 are not normal ids; 7 is.
        assertFalse((-30000L).isNormalId() || (-10000L).isNormalId())
        assertTrue(7L.isNormalId())
        // The announcement query is appended to the base; an empty base stays empty.
        assertEquals("d?open_type=announce&chat_id=7&from=group_announcement", "d".buildAnnouncementUrl("7"))
        assertEquals("", "".buildAnnouncementUrl("7"))
        val announcement = PbChat.Announcement("text", 9, "u", "doc", true)
        // With no chat id no announcement is built; with "7" its URL starts from the
        // announcement's "doc" field.
        assertNull(announcement.toChatAnnouncement(null))
        assertEquals("doc?open_type=announce&chat_id=7&from=group_announcement", announcement.toChatAnnouncement("7")!!.announceUrl)
        val chat = Chat("7", Chat.Type.GROUP).apply { member = true; chatPinPermission = Chat.ChatPinPermissionSetting.ONLY_OWNER }
        // In an ONLY_OWNER chat a non-admin member cannot add pins; once made admin they can.
        assertFalse((ChatPin.fromChat(chat).pinPayload as chat.pin2.AddPinPayload).enableAdd)
        chat.admin = true
        assertTrue((ChatPin.fromChat(chat).pinPayload as chat.pin2.AddPinPayload).enableAdd)
    }

    @Test
    fun addPinRowsSelectAtMostTenKeepEditedTitlesAndPreferTheCardsTitle() {
        fun model(i: Int, card: String? = null) = IconAdapterHost(i.toLong(), null, "https://$i.example", null,
            PinUrlPreviewHangPoint("https://$i.example", null, card?.let { PinUrlPreviewHangPoint.UrlCardPreviewEntity(PinUrlPreviewHangPoint.InlineEntity(it, null, null, null, null)) }), false)
        val context = Renders.TransContext("c")
        // Eleven rows are built and none starts selected, even though the preview data matches row
        // 0's URL.
        var rows = PinPreviewInfo.buildPreviewList((0..10).map { model(it) }, UrlPinPreviewViewData("https://0.example"), context)
        assertFalse(rows.any { it.isSelected() })
        (0..9).forEach { rows = PinPreviewInfo.updateSelection(rows, it.toLong(), true) }
        // With ten rows selected, the eleventh cannot be selected, and selecting it changes
        // nothing.
        assertFalse(rows[10].isSelectable())
        rows = PinPreviewInfo.updateSelection(rows, 10, true)
        assertFalse(rows[10].isSelected())
        rows = PinPreviewInfo.updateSelection(rows, 0, false)
        // Deselecting one row makes every row selectable again.
        assertTrue(rows.all { it.isSelectable() })
        rows = PinPreviewInfo.updateTitle(rows, 1, "Mine", true)
        // Merging newly built rows with the old state keeps the edited title and the selection:
        // row 1 stays selected and row 0 stays deselected.
        val again = PinPreviewInfo.mergePreviewState(PinPreviewInfo.buildPreviewList((0..10).map { model(it) }, UrlPinPreviewViewData("x"), context), rows)
        assertEquals("Mine", again[1].getTitle2())
        assertTrue(again[1].isSelected() && !again[0].isSelected())
        // A single row whose preview has a card title takes that title, starts selected and is
        // already loaded.
        val card = PinPreviewInfo.buildPreviewList(listOf(model(1, "Card title")), UrlPinPreviewViewData("x"), context).single()
        assertEquals("Card title", card.getTitle2())
        assertTrue(card.isSelected())
        assertEquals(IconAdapterHost.STATUS_LOADED, card.getStatus())
        // 70 characters are cut to exactly 60, with nothing added.
        assertEquals("x".repeat(60), com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.view.TextTruncator.truncate("x".repeat(70), 60))
    }
}
