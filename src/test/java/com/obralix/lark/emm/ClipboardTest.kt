package com.obralix.lark.emm

import android.content.ClipData
import android.content.ClipboardManager
import android.text.Spannable
import android.text.Selection
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.obralix.lark.emm.design.edittext.SCEditText
import com.obralix.lark.emm.design.edittext.SCExemptTextView
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene
import com.obralix.lark.emm.impl.clipboard.model.OpenAppDataModel
import com.obralix.lark.emm.impl.clipboard.userscope.UserClipboard
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.utils.JsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ClipboardTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val clip get() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    private fun gate(on: Boolean) = SettingManager.getInstance().onSync(0, if (on) mapOf(UserClipboard.FG_CLIPBOARD to "true") else emptyMap(), 0)

    private fun SCEditText.copy(start: Int, end: Int) = apply { setSelection(start, end) }.onTextContextMenuItem(android.R.id.copy)

    @After
    fun defaults() {
        SettingManager.getInstance().onSync(0, emptyMap(), 0)
        SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DEFAULT)
    }

    @Test
    fun guardedViewsCopyInTheirSceneAndPasteTheAppsEncryptedText() {
        gate(true)
        assertTrue(SCClipboardProvider.getClipboardManager().isHookEnabled())
        val source = SCEditText(app).apply { setText("secret plan") }
        source.copy(0, 6)
        assertEquals("secret", clip)

        SCClipboardScene.SCENE_ENCRYPT.param = "tenant-key"
        source.setScene(SCClipboardScene.SCENE_ENCRYPT)
        source.copy(7, 11)
        val encrypted = clip
        assertNotEquals("plan", encrypted)
        val target = SCEditText(app)
        target.onTextContextMenuItem(android.R.id.paste)
        assertEquals("plan", target.text.toString())

        source.setScene(SCClipboardScene.SCENE_DISABLE_COPY)
        source.copy(0, 6)
        assertEquals(encrypted, clip)

        val exempt = SCExemptTextView(app).apply { setTextIsSelectable(true); text = "public note" }
        Selection.setSelection(exempt.text as Spannable, 0, 6)
        exempt.onTextContextMenuItem(android.R.id.copy)
        assertEquals("public", clip)
    }

    @Test
    fun anEncryptSceneWithoutItsKeyAndAClosedGateLeaveCopyToThePlatform() {
        gate(true)
        val source = SCEditText(app).apply { setText("draft") }
        SCClipboardScene.SCENE_ENCRYPT.param = null
        source.setScene(SCClipboardScene.SCENE_ENCRYPT)
        source.copy(0, 5)
        assertEquals("draft", clip)

        gate(false)
        source.setScene(SCClipboardScene.SCENE_DISABLE_COPY)
        source.copy(0, 3)
        assertEquals("dra", clip)
    }

    @Test
    fun afterASyncRestrictingPasteOnlyTheAppsOwnClipsArePastedOrOffered() {
        SettingManager.getInstance().onSync(0, mapOf(UserClipboard.FG_CLIPBOARD to "true", "sc_clipboard_config" to "{\"paste_restricted\":true}"), 0)
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("other app", "outside"))
        val box = SCEditText(app)
        assertTrue(box.onTextContextMenuItem(android.R.id.paste))
        assertEquals("", box.text.toString())
        val menu = RoboMenu(app).apply { add(0, android.R.id.copy, 0, "Copy"); add(0, android.R.id.paste, 0, "Paste") }
        box.customSelectionActionModeCallback.onCreateActionMode(null, menu)
        assertNull(menu.findItem(android.R.id.paste))
        assertNotNull(menu.findItem(android.R.id.copy))

        val source = SCEditText(app).apply { setText("inside") }
        source.setScene(SCClipboardScene.SCENE_SYSTEM)
        source.copy(0, 6)
        box.onTextContextMenuItem(android.R.id.paste)
        assertEquals("inside", box.text.toString())

        SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DISABLE_COPY)
        val copyMenu = RoboMenu(app).apply { add(0, android.R.id.copy, 0, "Copy") }
        box.customSelectionActionModeCallback.onPrepareActionMode(null, copyMenu)
        assertNull(copyMenu.findItem(android.R.id.copy))
    }

    @Test
    fun webActionModesReportClipboardClicksOnlyWhileTheGateIsOpen() {
        val clicked = mutableListOf<Int>()
        val original = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = true
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = true
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = clicked.add(item!!.itemId)
            override fun onDestroyActionMode(mode: ActionMode?) = Unit
        }
        gate(false)
        assertSame(original, SCClipboardProvider.wrapActionModeCallback(original, "cli_1", "https://app.example.com/page"))

        gate(true)
        SCClipboardScene.SCENE_OPEN_APP.param = null
        val wrapped = SCClipboardProvider.wrapActionModeCallback(original, "cli_1", "https://app.example.com/page")!!
        wrapped.onActionItemClicked(null, RoboMenuItem(android.R.id.selectAll).apply { title = "Select all" })
        assertNull(SCClipboardScene.SCENE_OPEN_APP.param)
        wrapped.onActionItemClicked(null, RoboMenuItem(android.R.id.copy).apply { title = app.getString(android.R.string.copy) })
        assertEquals(JsonUtils.toJson(OpenAppDataModel("cli_1", "https://app.example.com/page")), SCClipboardScene.SCENE_OPEN_APP.param)
        assertEquals(listOf(android.R.id.selectAll, android.R.id.copy), clicked)
    }
}
