/*
 * UI tests that launch MainActivity as the launcher would and read the feed tab's visible text.
 * The top-level helpers message and userClient seed chats in the signed-in user's client, and
 * FeedRulesTest in the same package uses them too. texts walks a view tree depth first and
 * collects only visible text, so assertions check both row order and what is hidden. close tears
 * down any activity a test built.
 */
package com.ss.android.lark.feed.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Chatter
import com.bytedance.lark.pb.basic.v1.Message as PbMessage
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.chatwindow.ChatWindowActivity
import com.ss.android.lark.chat.export.entity.chat.OpenChat
import com.ss.android.lark.main.app.LarkApplication
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import com.ss.android.lark.saxmsa667.R
import feedobserver.FeedObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/**
 * Module-wide and only ever incremented, so each seeded message gets a create_time later than
 * every earlier one in the process.
 */
private var clock = System.currentTimeMillis()

/** Puts a message from [from] into the user's native core, at the next position of the chat, later than any before. */
fun message(client: UserRustClient, chatId: String, from: String) {
    // The new position equals the count of messages already stored for the chat. For example, a
    // chat's first message gets 0, making key "chatId-0", and the next gets 1.
    val position = client.local.messages.values.count { it.chat_id == chatId }
    // The id repeats the map key, and create_time takes the pre-incremented clock.
    client.local.messages["$chatId-$position"] = PbMessage("$chatId-$position", chatId, from, 0, "hi", position).also { it.create_time = ++clock }
}

/**
 * Resolves the client in the current session's user scope; the !! throws if nobody is signed in.
 */
fun userClient(): UserRustClient = UserScopes.scopeOf(PassportImpl.currentSession()!!).get(UserRustClient::class.java)

@RunWith(RobolectricTestRunner::class)
class FeedTabTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // The ?. chain skips teardown when a test never built the activity.
        controller?.pause()?.stop()?.destroy()
    }

    // Runs every task already queued on the main looper, so posted UI updates are applied before
    // views are read.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Any visibility other than VISIBLE drops the whole subtree, text included, and a TextView is
    // taken whole before the ViewGroup case.
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theConversationTabListsTheUsersChatsAndItsMenuMutesOne() {
        signIn("ann")
        val service = CalcScrollPosConf.getInstance().getChatService()
        // The nanoTime suffix gives each run its own chatter id in the shared server map.
        val bob = "bob_" + System.nanoTime()
        UserRustClient.server.chatters[bob] = Chatter(bob, "Bob")
        val team = await<Chat> { service.createChat("Team", null, listOf(bob), it) }
        // getValue throws if the returned map has no chat for bob.
        val p2p = await<Map<String, OpenChat>> { service.putP2PChats(listOf(bob), it) }.getValue(bob).getId()
        val client = userClient()
        // Team gets 3 messages and the one-to-one chat 1, all from bob. These produce the row
        // badges "3" and "1", and 3 + 1 = 4 for "All 4" and "Chats 4".
        repeat(3) { message(client, team.id, bob) }
        message(client, p2p, bob)
        val app = RuntimeEnvironment.getApplication() as LarkApplication
        var heard = 0
        app.mainFacade.addFeedObserver(object : FeedObserver {
            override fun onFeedChanged() { heard++ }
        })

        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        TabDataManager.clearTabs()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        val activity = controller!!.get()
        val list = activity.requireViewById<RecyclerView>(R.id.feed_list)
        // The one-to-one chat, whose message is newest, is listed as Bob above Team.
        assertEquals(listOf("Bob", "1", "Team", "3"), texts(list))
        assertEquals(listOf("All 4", "Chats 4", "Muted"), texts(activity.requireViewById<LinearLayout>(R.id.feed_filters)))
        assertTrue(heard > 0)
        assertTrue(ShadowLog.getLogsForTag("Statistics").any { it.msg.startsWith("feed_badge_view") && it.msg.contains("\"number\"") })
        assertTrue(ShadowLog.getLogsForTag("Statistics").any { it.msg.startsWith("appreciable_loading") && it.msg.contains("FeedListFragment") })

        heard = 0
        // Child 1 is the Team row, whose long click opens the popup menu read below.
        list.getChildAt(1).performLongClick()
        val menu = shadowOf(app).latestPopupWindow.contentView as LinearLayout
        assertEquals(listOf("Mute", "Remove", "Pin"), texts(menu))
        // Muting Team through the menu's first item records it in muted_chats and fires the
        // observer exactly once. It also adds a summary row for its 3 messages and blanks Team's
        // badge text.
        menu.getChildAt(0).performClick()
        idle()
        assertTrue(team.id in client.muted_chats)
        assertEquals(1, heard)
        assertEquals(listOf("3 new messages in muted chats", "Bob", "1", "Team", ""), texts(list))

        // The third filter is Muted; selecting it leaves only the summary row and Team.
        activity.requireViewById<LinearLayout>(R.id.feed_filters).getChildAt(2).performClick()
        idle()
        assertEquals(listOf("3 new messages in muted chats", "Team", ""), texts(list))
    }
    @Test
    fun aTapOnAOneToOneChatsRowOpensItsWindowTitledWithTheOtherPersonAndItsMessages() {
        signIn("ann")
        val bob = "bob_" + System.nanoTime()
        UserRustClient.server.chatters[bob] = Chatter(bob, "Bob")
        val p2p = await<Map<String, OpenChat>> { CalcScrollPosConf.getInstance().getChatService().putP2PChats(listOf(bob), it) }.getValue(bob).getId()
        // The message comes from the signed-in user and is copied into the server's messages, so
        // the chat window's load finds it.
        message(userClient(), p2p, PassportImpl.currentSession()!!.userId)
        userClient().local.messages.values.forEach { UserRustClient.server.messages[it.id] = it }
        val app = RuntimeEnvironment.getApplication() as LarkApplication
        TabDataManager.clearTabs()
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)).setup()
        idle()
        // Robolectric only records the started intent, so the window is built from that intent by
        // hand.
        controller!!.get().requireViewById<RecyclerView>(R.id.feed_list).getChildAt(0).performClick()
        val next = shadowOf(app).nextStartedActivity
        val window = Robolectric.buildActivity(ChatWindowActivity::class.java, next).setup().get()
        idle()
        // The first two visible texts are the back arrow and the other person's name.
        assertEquals(listOf("<", "Bob"), texts(window.findViewById(android.R.id.content)).take(2))
        assertEquals(1, window.viewModel.messages.size)
    }
}
