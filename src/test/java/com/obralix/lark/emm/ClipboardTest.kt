/*
 * Robolectric tests of the guarded clipboard. A gate flag synced through SettingManager turns the
 * hook on, and the scene set on a view or on the user scope manager then decides what a copy does:
 * it reaches the platform clipboard as it is, is encrypted with the scene's param, or is dropped.
 * Each test opens or closes the gate with gate(), copies through the copy extension and reads the
 * platform's primary clip back through clip. Scenes are shared objects whose params the tests
 * assign. defaults() resets the synced settings and the user-wide scene after every test, but not
 * the params.
 */
package com.obralix.lark.emm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obralix.lark.emm.design.edittext.SCEditText
import com.obralix.lark.emm.design.edittext.SCExemptTextView
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene
import com.obralix.lark.emm.impl.clipboard.model.OpenAppDataModel
import com.obralix.lark.emm.impl.clipboard.userscope.UserClipboard
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.mergeforward.MergeForwardActivity
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.JsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class ClipboardTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read again on every access as the text of the primary clip's first item. The !! throws if
     * nothing has been copied yet, so a test copies before reading it.
     */
    private val clip get() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    /**
     * Opens the gate by syncing its key as the string "true". Closing it syncs an empty map, which
     * is also how defaults() resets it.
     */
    private fun gate(on: Boolean) = SettingManager.getInstance().onSync(0, if (on) mapOf(UserClipboard.FG_CLIPBOARD to "true") else emptyMap(), 0)

    /**
     * Selects [start, end) and runs the context menu's copy item, as a Copy tap would. It returns
     * whether the item was handled, not the view.
     */
    private fun SCEditText.copy(start: Int, end: Int) = apply { setSelection(start, end) }.onTextContextMenuItem(android.R.id.copy)

    @After
    fun defaults() {
        // Settings and the user-wide scene are held outside any test instance, so both go back to
        // their defaults here.
        SettingManager.getInstance().onSync(0, emptyMap(), 0)
        SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DEFAULT)
    }

    @Test
    fun guardedViewsCopyInTheirSceneAndPasteTheAppsEncryptedText() {
        // With the gate open, a view in the default scene copies plainly: 0..6 of "secret plan"
        // gives "secret".
        gate(true)
        assertTrue(SCClipboardProvider.getClipboardManager().isHookEnabled())
        val source = SCEditText(app).apply { setText("secret plan") }
        source.copy(0, 6)
        assertEquals("secret", clip)

        // The encrypt scene takes its key from its param. Copying 7..11 ("plan") then leaves some
        // other text on the platform clipboard.
        SCClipboardScene.SCENE_ENCRYPT.param = "tenant-key"
        source.setScene(SCClipboardScene.SCENE_ENCRYPT)
        source.copy(7, 11)
        val encrypted = clip
        assertNotEquals("plan", encrypted)
        // A fresh guarded view pastes that clip back as "plan", so the app decrypts its own
        // encrypted clips on paste.
        val target = SCEditText(app)
        target.onTextContextMenuItem(android.R.id.paste)
        assertEquals("plan", target.text.toString())

        // In the disable-copy scene the copy is dropped, and the clipboard still holds the earlier
        // encrypted clip.
        source.setScene(SCClipboardScene.SCENE_DISABLE_COPY)
        source.copy(0, 6)
        assertEquals(encrypted, clip)

        // The exempt view copies plainly although the gate is open. It needs selectable text and a
        // selection set on its Spannable before the copy item runs.
        val exempt = SCExemptTextView(app).apply { setTextIsSelectable(true); text = "public note" }
        Selection.setSelection(exempt.text as Spannable, 0, 6)
        exempt.onTextContextMenuItem(android.R.id.copy)
        assertEquals("public", clip)
    }

    @Test
    fun anEncryptSceneWithoutItsKeyAndAClosedGateLeaveCopyToThePlatform() {
        gate(true)
        val source = SCEditText(app).apply { setText("draft") }
        // Without a param the encrypt scene copies plainly, and all five letters of "draft" arrive
        // unchanged.
        SCClipboardScene.SCENE_ENCRYPT.param = null
        source.setScene(SCClipboardScene.SCENE_ENCRYPT)
        source.copy(0, 5)
        assertEquals("draft", clip)

        // Once the gate is closed even the disable-copy scene copies, so 0..3 gives "dra".
        gate(false)
        source.setScene(SCClipboardScene.SCENE_DISABLE_COPY)
        source.copy(0, 3)
        assertEquals("dra", clip)
    }

    @Test
    fun afterASyncRestrictingPasteOnlyTheAppsOwnClipsArePastedOrOfferedWhileTheGateIsOpen() {
        signIn("owner")
        // The restriction arrives as a JSON string under its own key and is synced here together
        // with the open gate.
        val restricted = mapOf("sc_clipboard_config" to "{\"paste_restricted\":true}")
        SettingManager.getInstance().onSync(0, restricted + (UserClipboard.FG_CLIPBOARD to "true"), 0)
        // This clip is set directly on the platform clipboard and never passes through the app's
        // copy path.
        val outside = ClipData.newPlainText("other app", "outside")
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(outside)
        val box = SCEditText(app)
        // Paste still reports that it was handled, but nothing is inserted because the clip is not
        // one the app copied.
        assertTrue(box.onTextContextMenuItem(android.R.id.paste))
        assertEquals("", box.text.toString())
        // Builds a menu with Copy and Paste, lets the box's selection callback create its action
        // mode with it, and returns the ids left, in order.
        fun offered(): List<Int> {
            val menu = RoboMenu(app).apply { add(0, android.R.id.copy, 0, "Copy"); add(0, android.R.id.paste, 0, "Paste") }
            box.customSelectionActionModeCallback.onCreateActionMode(null, menu)
            return (0 until menu.size()).map { menu.getItem(it).itemId }
        }
        // While a foreign clip is on the clipboard under the restriction, Paste is removed from
        // the offered menu.
        assertEquals(listOf(android.R.id.copy), offered())

        // A copy through another guarded view makes the clip the app's own, so the same box now
        // pastes it.
        SCEditText(app).apply { setText("inside") }.copy(0, 6)
        box.onTextContextMenuItem(android.R.id.paste)
        assertEquals("inside", box.text.toString())

        // Creates a chat and sends two texts, then opens the merge-forward viewer through the
        // router with a deep link naming the first message as messageId and the second in
        // messageIds.
        val chat = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat("Team", null, emptyList(), it) }
        val sent = listOf("bundle", "forwarded").map { text ->
            await<String?> { ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(chat.id, Message.Type.TEXT, text), it) }
        }
        val router = Robolectric.buildActivity(RouterActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("lark://client/chat/merge_forward?chatId=${chat.id}&messageId=${sent[0]}&messageIds=${sent[1]}"))).setup().get()
        // The router only starts the viewer. Its intent is taken from the router's shadow and
        // launched separately.
        val viewer = Robolectric.buildActivity(MergeForwardActivity::class.java, shadowOf(router).nextStartedActivity).setup().get()
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        // The list is measured and laid out at 1000 by 1000 by hand so that it has child views to
        // long-press.
        val list = viewer.findViewById<RecyclerView>(R.id.chat_message_list).apply { measure(exactly, exactly); layout(0, 0, 1000, 1000) }
        // The first item of the long press's popup menu is run. The paste below then yields
        // "forwarded", so a copy from the viewer counts as the app's own despite the restriction.
        list.getChildAt(0).performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.apply { performIdentifierAction(getItem(0).itemId, 0) }
        // Selecting all makes the paste replace "inside" instead of appending to it.
        box.selectAll()
        box.onTextContextMenuItem(android.R.id.paste)
        assertEquals("forwarded", box.text.toString())

        // The box set no scene of its own, yet the user-wide disable-copy scene removes Copy when
        // its action mode is prepared. The scene is reset right away so the later paste is
        // unaffected.
        SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DISABLE_COPY)
        val copyMenu = RoboMenu(app).apply { add(0, android.R.id.copy, 0, "Copy") }
        box.customSelectionActionModeCallback.onPrepareActionMode(null, copyMenu)
        assertNull(copyMenu.findItem(android.R.id.copy))
        SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DEFAULT)

        // Syncing the restriction without the gate flag closes the gate. The foreign clip then
        // pastes, and both items are offered again.
        SettingManager.getInstance().onSync(0, restricted, 0)
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(outside)
        box.selectAll()
        box.onTextContextMenuItem(android.R.id.paste)
        assertEquals("outside", box.text.toString())
        assertEquals(listOf(android.R.id.copy, android.R.id.paste), offered())
    }

    @Test
    fun webActionModesReportClipboardClicksOnlyWhileTheGateIsOpen() {
        val clicked = mutableListOf<Int>()
        // Records each clicked id, to show that the wrapper still forwards clicks to the callback
        // it wraps.
        val original = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = true
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = clicked.add(item!!.itemId)
            override fun onDestroyActionMode(mode: ActionMode?) = Unit
        }
        gate(false)
        // With the gate closed, wrapping hands back the very same callback.
        assertSame(original, SCClipboardProvider.wrapActionModeCallback(original, "cli_1", "https://app.example.com/page"))

        gate(true)
        // The param is cleared first so the assertions can tell whether a click wrote it.
        SCClipboardScene.SCENE_OPEN_APP.param = null
        val wrapped = SCClipboardProvider.wrapActionModeCallback(original, "cli_1", "https://app.example.com/page")!!
        // Select all is no clipboard action and leaves the param null.
        wrapped.onActionItemClicked(null, RoboMenuItem(android.R.id.selectAll).apply { title = "Select all" })
        assertNull(SCClipboardScene.SCENE_OPEN_APP.param)
        // A copy item titled with the platform's Copy string makes the wrapper store both
        // arguments as the open-app scene's param, serialised from an OpenAppDataModel to JSON.
        wrapped.onActionItemClicked(null, RoboMenuItem(android.R.id.copy).apply { title = app.getString(android.R.string.copy) })
        assertEquals(JsonUtils.toJson(OpenAppDataModel("cli_1", "https://app.example.com/page")), SCClipboardScene.SCENE_OPEN_APP.param)
        // Both clicks still reached the wrapped callback, in order.
        assertEquals(listOf(android.R.id.selectAll, android.R.id.copy), clicked)
    }
}
