/*
 * Drives chat screens the way a user reaches them: a deep link goes to RouterActivity, the
 * activity it starts is checked and then built, and the tests read the views and view model that
 * result. Messages are either sent through the message service or written straight into
 * UserRustClient.server. Work posted to the main looper is run with idle() before anything is
 * asserted. The tests cover plugins, keyboard input, vote, image and preview rows, merge-forward,
 * link search paging and filtering, and recreation of the window.
 */
package com.ss.android.lark.chat.chatwindow

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.search.link.ChatLinkSearchActivity
import chat.search.link.LinkSearchPlugin
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowAdapter
import chat.window.ChatWindowContext
import chat.window.ChatWindowPlugin
import chat.window.InitParams
import chat.window.PluginProvider
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image.ImageMessageViewHolder
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.TextContent
import com.ss.android.lark.chat.mergeforward.MergeForwardActivity
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.keyboard.keyboard2.KeyboardMenuItemKey
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.saxmsa667.R
import h11.LynxEmojiSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ChatWindowTest {
    /**
     * Runs every task queued on the main looper. Sends, loads and view updates post work there, so
     * asserting before this call would see stale state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens [link] as a user does, and gives the screen of [screen] that it shows. */
    private fun <T : android.app.Activity> open(link: String, screen: Class<T>): T {
        // The router only parses the link and starts another activity. The test checks which class
        // it chose, then builds that class from the same intent so the screen receives the
        // router's extras.
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val next = shadowOf(router).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        // idle() runs after setup so data loaded during creation is already on screen when the
        // caller gets the activity.
        return Robolectric.buildActivity(screen, next).setup().get().also { idle() }
    }

    private fun newChat(name: String = "Team", vararg members: String): Chat =
        await { CalcScrollPosConf.getInstance().getChatService().createChat(name, null, members.toList(), it) }

    private fun send(chat: Chat, text: String) =
        await<String?> { ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(chat.id, Message.Type.TEXT, text), it) }!!

    /**
     * A RecyclerView adds child views only during layout. Measuring and laying it out at a fixed
     * 1000×4000 size makes it bind every row that fits.
     */
    private fun shown(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // Each row is a wrapper ViewGroup whose first child is the cell content that the tests
        // read.
        return (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).getChildAt(0) }
    }

    /**
     * Encodes a 4×4 ARGB bitmap as PNG bytes, which tests store in UserRustClient.files as
     * wallpaper, photo or avatar contents.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** Waits for work on the app's pool to reach the main thread. */
    private fun waitFor(check: () -> Boolean) {
        // Polls up to 100 times with 20 ms sleeps, about 2 s in all. It returns quietly if the
        // check never passes, so the caller must still assert.
        repeat(100) { idle(); if (check()) return; Thread.sleep(20) }
    }

    @Test
    fun chatLinkShowsTheWindowWithItsMessagesPluginsAndInput() {
        signIn("owner")
        val chat = newChat()
        val attached = mutableListOf<ChatWindowContext>()
        val provider = object : PluginProvider {
            // The plugin sends a text as soon as it is attached. That puts "from plugin" ahead of
            // the typed message in the order checked below.
            override fun getPlugins() = listOf(object : ChatWindowPlugin {
                override fun onAttach(chatWindow: ChatWindowContext, initParams: InitParams) {
                    attached += chatWindow
                    chatWindow.getMessageSender().sendText("from plugin")
                }

                override fun onStop() = Unit
            })
        }
        // Registration is global, so the provider is removed in finally to keep it out of the
        // other tests.
        ChatWindowPlugins.register(provider)
        try {
            val window = open("lark://client/chat/open?chatId=${chat.id}", ChatWindowActivity::class.java)
            assertEquals(listOf<ChatWindowContext>(window), attached)
            val keyboard = window.getKeyboardHost().getKeyboard()
            assertEquals(listOf(KeyboardMenuItemKey.AaStyle, KeyboardMenuItemKey.At, KeyboardMenuItemKey.Emoji, KeyboardMenuItemKey.Voice, KeyboardMenuItemKey.Photo), keyboard.menuKeys())
            keyboard.input.setText("hello https://example.com")
            keyboard.send()
            idle()
            // Both messages appear in send order: the plugin's from onAttach, then the one typed
            // and sent through the keyboard.
            assertEquals(listOf("from plugin", "hello https://example.com"), window.viewModel.messages.map { it.message.getContent<TextContent>().richText.text })
            assertTrue(shown(window.findViewById(R.id.chat_message_list)).map { (it as TextView).text.toString() }.contains("hello https://example.com"))
            assertNotNull(window.titleBar.getActions().getAction(LinkSearchPlugin.KEY))
            // The anchor is the plugin's message, the first of the chat's two messages.
            val next = window.viewModel.windowSource.getNextMessages(window.viewModel.messages[0].message.id, 1).messages!!
            assertEquals(2, next.size)
        } finally {
            ChatWindowPlugins.providers.remove(provider)
        }
    }

    @Test
    fun aVoteMessageShowsAsAVoteWhoseTapsTheVotesInterceptorTakes() {
        val me = signIn("owner")
        val chat = newChat()
        val id = "vote_${chat.id}"
        // The vote is written straight into the server store as JSON content. The pre-increment
        // raises the chat's last_message_position and gives the new message that same position.
        UserRustClient.server.messages[id] = com.bytedance.lark.pb.basic.v1.Message(id, chat.id, me, Message.Type.VOTE.ordinal,
            """{"title":"Lunch?","options":["Pizza","Sushi"]}""", ++UserRustClient.server.chats[chat.id]!!.last_message_position)
        val window = open("lark://client/chat/open?chatId=${chat.id}", ChatWindowActivity::class.java)
        val list = window.findViewById<RecyclerView>(R.id.chat_message_list)
        val card = shown(list).single() as ViewGroup
        // The card's children are read in order: the title first, then each option.
        assertEquals(listOf("Lunch?", "Pizza", "Sushi"), (0 until card.childCount).map { (card.getChildAt(it) as TextView).text.toString() })
        val tapped = mutableListOf<String>()
        window.getMessageList().addItemListener { _, item -> tapped += item.id }
        list.getChildAt(0).performClick()
        // No item listener fires on the row tap, so tapped must stay empty.
        assertEquals(emptyList<String>(), tapped)
    }

    @Test
    fun imagesShowInRoundedCellsAndTheChatsWallpaperBehindTheList() {
        signIn("owner")
        val chat = newChat()
        // background_key is set on the server's chat before the window opens, and the PNG stored
        // under that key is expected to show as the list's wallpaper.
        UserRustClient.server.chats[chat.id]!!.background_key = "bg_${chat.id}"
        UserRustClient.files["bg_${chat.id}"] = png()
        UserRustClient.files["photo_${chat.id}.png"] = png()
        // The file name in this path matches the key stored in files on the line above.
        await<String?> { ImSdkServiceLocator.getMessageService().sendImages(chat.id, listOf("/tmp/photo_${chat.id}.png"), false, it) }
        val window = open("lark://client/chat/open?chatId=${chat.id}", ChatWindowActivity::class.java)
        val list = window.findViewById<RecyclerView>(R.id.chat_message_list)
        // Before layout the holder can be null. shown() lays the list out, and the position is
        // then looked up again.
        val holder = list.findViewHolderForAdapterPosition(0).also { shown(list) } ?: list.findViewHolderForAdapterPosition(0)
        val cell = (holder as ChatWindowAdapter.CellHolder).cell as ImageMessageViewHolder
        assertNotNull(cell.imageView.drawable)
        // All four corner radii are 4 and there is no border.
        assertEquals(listOf(4f, 4f, 4f, 4f), cell.mRoundLayout.radii.toList())
        assertEquals(0f, cell.mRoundLayout.borderWidth)
        // The wallpaper arrives later than the list, so this polls before the assertion below.
        waitFor { list.background is BitmapDrawable }
        assertTrue(list.background is BitmapDrawable)
    }

    @Test
    fun aChatOfWhichTheUserIsNoMemberIsPreviewedAndAMissingOneSaysSo() {
        signIn("owner")
        val chat = newChat("Open")
        send(chat, "welcome")
        // The chat now belongs to another user. The guest is not a member, so the window opened
        // below is a preview.
        signIn("guest")
        val window = open("lark://client/chat/detail?chatId=${chat.id}", ChatWindowActivity::class.java)
        assertEquals("Open", window.viewModel.chat.value!!.name)
        assertFalse(window.getKeyboardHost().isKeyboardEnabled())
        val shown = shown(window.findViewById(R.id.chat_message_list))
        // The owner's message reads "sender: text". The last row is not a TextView, so its text
        // comes from the bottom_tip view inside it.
        assertEquals(listOf("owner: welcome", window.getString(R.string.Lark_Group_UnableToReplyNotGroupMember)), shown.map { (it as? TextView ?: it.findViewById(R.id.bottom_tip)).text.toString() })
        // A chat id that does not exist still leaves the activity open, with input disabled.
        val missing = open("lark://client/chat/open?chatId=missing", ChatWindowActivity::class.java)
        assertFalse(missing.isFinishing)
        assertFalse(missing.getKeyboardHost().isKeyboardEnabled())
    }

    @Test
    fun theEmojiPickedFromTheSetIsInsertedAndDeletedWholeAndAaStyleBoldsTheSelection() {
        signIn("owner")
        val window = open("lark://client/chat/open?chatId=${newChat().id}", ChatWindowActivity::class.java)
        val keyboard = window.getKeyboardHost().getKeyboard()
        keyboard.input.setText("hi ")
        keyboard.input.setSelection(3)
        keyboard.menu.findViewWithTag<View>(KeyboardMenuItemKey.Emoji).performClick()
        // The emoji set opens in a popup window, and its first child is the row of picks.
        val row = (shadowOf(window.application).latestPopupWindow.contentView as ViewGroup).getChildAt(0) as ViewGroup
        val picks = (0 until row.childCount).map { row.getChildAt(it) }
        assertEquals(listOf("[Cry]", "[Heart]", "[Laugh]", "[Smile]", "[Thumbs Up]"), picks.map { it.contentDescription })
        // Index 1 is "[Heart]", inserted at the cursor placed after "hi ".
        picks[1].performClick()
        assertEquals("hi [Heart]", keyboard.input.text.toString())
        val span = keyboard.input.text.getSpans(0, keyboard.input.text.length, LynxEmojiSpan::class.java).single()
        // The inserted text carries exactly one LynxEmojiSpan, drawn as a 16-pixel-wide bitmap.
        assertEquals(16, (span.drawable as BitmapDrawable).bitmap.width)
        keyboard.input.setSelection(keyboard.input.text.length)
        // With the cursor at the end, one delete key removes all of "[Heart]", not just its last
        // character.
        keyboard.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("hi ", keyboard.input.text.toString())
        keyboard.input.setSelection(0, 2)
        keyboard.menu.findViewWithTag<View>(KeyboardMenuItemKey.AaStyle).performClick()
        // With "hi" selected, AaStyle adds exactly one StyleSpan over it.
        assertEquals(1, keyboard.input.text.getSpans(0, 2, android.text.style.StyleSpan::class.java).size)
    }

    @Test
    fun mergeForwardLinkShowsTheForwardedMessages() {
        signIn("owner")
        val chat = newChat("Source")
        val bundle = send(chat, "bundle")
        val first = send(chat, "first")
        val second = send(chat, "second")
        // messageId names the bundle message, and messageIds lists the forwarded ones separated by
        // commas. Only the listed messages appear, in that order, not "bundle".
        val viewer = open("lark://client/chat/merge_forward?chatId=${chat.id}&messageId=$bundle&messageIds=$first,$second", MergeForwardActivity::class.java)
        val texts = shown(viewer.findViewById(R.id.chat_message_list)).map { (it as TextView).text.toString() }
        assertEquals(listOf("first", "second"), texts)
        assertTrue(viewer.listContext.isMergeForwardScene())
    }

    @Test
    fun linkSearchFindsTheChatsLinksFilteredAndPaged() {
        val owner = signIn("owner")
        val chat = newChat("Links")
        (1..25).forEach { UserRustClient.server.messages[send(chat, "see https://site$it.example.com now")]!!.create_time = 1_000L * it }
        send(chat, "no link here")
        val search = open("lark://client/chat/search/link?chatId=${chat.id}", ChatLinkSearchActivity::class.java)
        val list = search.findViewById<ListView>(R.id.chat_link_results)
        // The first page holds 20 links, newest first, so site25 through site6.
        assertEquals(20, list.adapter.count)
        assertEquals("https://site25.example.com", list.adapter.getItem(0))
        // search(true) loads the next page, adding the remaining five with site1 last.
        search.search(true)
        idle()
        assertEquals(25, list.adapter.count)
        assertEquals("https://site1.example.com", list.adapter.getItem(24))
        // The only sharer id does not match the owner, so the filtered search finds nothing and
        // the screen's count drops to 0.
        search.model.setFileSharerIds(listOf(owner + "x"))
        var found: com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse? = null
        search.model.searchWithCallback(search.request("site"), object : com.larksuite.framework.callback.IGetDataCallback<com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse> {
            override fun onError(err: com.larksuite.framework.callback.Entity.ErrorResult) = Unit
            override fun onSuccess(data: com.ss.android.lark.chat.search.entity.ChatInsideSearchResponse) { found = data }
        }, false)
        idle()
        assertEquals(0, found!!.results.size)
        assertEquals(0, search.getResultCount())
    }

    @Test
    fun aMessageWithSeveralLinksAtThePageEndKeepsThemAll() {
        signIn("owner")
        val chat = newChat("Links")
        (1..10).forEach { UserRustClient.server.messages[send(chat, "https://a$it.example.com and https://b$it.example.com")]!!.create_time = 1_000L * it }
        UserRustClient.server.messages[send(chat, "https://c.example.com")]!!.create_time = 20_000L
        val search = open("lark://client/chat/search/link?chatId=${chat.id}", ChatLinkSearchActivity::class.java)
        search.search(true)
        idle()
        val list = search.findViewById<ListView>(R.id.chat_link_results)
        // After loading more, all 21 links are present, and message 1's two links are kept
        // together with b1 last.
        assertEquals(21, list.adapter.count)
        assertEquals("https://b1.example.com", list.adapter.getItem(20))
    }

    @Test
    fun afterARotationOnlyTheNewWindowShowsTheChatsMessages() {
        signIn("owner")
        val chat = newChat()
        val router = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lark://client/chat/open?chatId=${chat.id}"))).setup().get()
        val controller = Robolectric.buildActivity(ChatWindowActivity::class.java, shadowOf(router).nextStartedActivity).setup()
        idle()
        val old = controller.get()
        // recreate() destroys the activity and builds a new one. The identity check below shows
        // the view model carries over.
        controller.recreate()
        idle()
        val window = controller.get()
        assertTrue(window !== old && window.viewModel === old.viewModel)
        window.getKeyboardHost().getKeyboard().apply { input.setText("after the turn") }.send()
        idle()
        // The message sent after the turn reaches only the new window's adapter, and the old one's
        // stays at 0.
        assertEquals(1, window.findViewById<RecyclerView>(R.id.chat_message_list).adapter!!.itemCount)
        assertEquals(0, old.findViewById<RecyclerView>(R.id.chat_message_list).adapter!!.itemCount)
    }
}
