/*
 * Drives the compose screen's web editor from the page's side under Robolectric: `page` calls a
 * method of the JavaScript bridge that is registered on the editor WebView, and `answer` replies
 * to the editor's latest script. One test renames a mention through the edit-name panel and checks
 * the script that is sent back to the page. The other turns on the AI feature gate, answers the
 * editor's queries in the order they are sent, and asks the inline AI for a rewrite. It then
 * checks that the back key is first taken by the compose view and later let through.
 */
package com.ss.android.lark.mail.compose

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.bytedance.lark.sdk.ai.InlineAiSdk
import com.ss.android.lark.mail.impl.compose.ComposeMailActivity
import com.ss.android.lark.mail.impl.compose.editname.EditNameFragment
import com.ss.android.lark.mail.userscope.utils.ComposeSettings
import com.ss.android.lark.mail.waitFor
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeEditNameAndAiTest {
    /**
     * The editor is found by position: it must stay the first child of the layout with id
     * mail_webview_layout, or the cast fails.
     */
    private fun editor(activity: ComposeMailActivity): WebView =
        (activity.findViewById<android.view.ViewGroup>(R.id.mail_webview_layout)).getChildAt(0) as WebView

    /** The editor page's bridge, called as the page calls it. */
    private fun page(activity: ComposeMailActivity, method: String, vararg args: Any) {
        // Robolectric's shadow returns the object that the activity registered under the name
        // "mailEditor", as the page's script would see it.
        val bridge = shadowOf(editor(activity)).getJavascriptInterface("mailEditor")
        // The method is picked by name alone, so with overloads the first declared one wins. The
        // call throws if no method has that name, and isAccessible lets non-public methods be
        // reached.
        bridge.javaClass.declaredMethods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
    }

    /** The page answers the last query that the editor sent it. */
    private fun answer(activity: ComposeMailActivity, value: String) {
        // Only the most recent script counts, so each answer must follow the query it replies to
        // and come before the next one.
        val script = shadowOf(editor(activity)).lastEvaluatedJavascript
        // The callback number is the digits in parentheses at the very end of the script. A script
        // ending in "(12)" yields 12, which is passed to onResult with the value; a script ending
        // any other way fails on the non-null assertion.
        page(activity, "onResult", Regex("\\((\\d+)\\)$").find(script)!!.groupValues[1].toInt(), value)
        // Idling the main looper runs the work that the result posted, so checks after `answer`
        // see its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aMentionIsRenamedThroughTheEditNamePanel() {
        val user = ComposeUser("mention")
        val controller = user.openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        // The page reports a mention with id "at-7" and its current name "Ann", which should open
        // the edit-name panel.
        page(activity, "onEditName", "at-7", "Ann")
        waitFor { activity.supportFragmentManager.fragments.any { it is EditNameFragment } }
        val input = activity.findViewById<EditText>(R.id.edit_name_input)
        assertEquals("Ann", input.text.toString())
        // An empty name must leave the confirm button disabled; the check runs before a valid name
        // is typed.
        input.setText("")
        assertFalse(activity.findViewById<View>(R.id.edit_name_confirm).isEnabled)
        input.setText("Ann Lee")
        activity.findViewById<View>(R.id.edit_name_confirm).performClick()
        waitFor { activity.supportFragmentManager.fragments.none { it is EditNameFragment } }
        // The new name goes back to the page as a guarded call, so the script does nothing if the
        // page has no editor or replaceMention.
        assertEquals("window.editor&&editor.replaceMention&&editor.replaceMention(\"at-7\",\"Ann Lee\")",
            shadowOf(editor(activity)).lastEvaluatedJavascript)
        // After confirming, the container that held the panel is hidden again.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.desp_fragment_container).visibility)
        controller.destroy()
    }

    @Test
    fun theToolbarAiWritesFromThePromptAndBackStopsTheStream() {
        val user = ComposeUser("ai")
        // The AI toolbar action is checked with this gate turned on for this user before the
        // screen opens.
        user.scope.getFeatureGating().set(ComposeSettings.KEY_AI, true)
        val controller = user.openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        activity.findViewById<View>(R.id.compose_toolbar_ai).performClick()
        // These five answers reply, in order, to the queries that the editor sends after the AI
        // button is clicked. Each value is given as the page would return it, as a JSON literal.
        answer(activity, "true")
        answer(activity, "[\"Dear Ann\",0,\"\"]")
        answer(activity, "[\"Dear Ann, see you\",false]")
        answer(activity, "false")
        answer(activity, "\"\"")
        waitFor { activity.findViewById<View>(R.id.compose_inline_ai_placeholder).visibility == View.VISIBLE }

        // The fake SDK is given the reply for this exact prompt ahead of time; the last assertion
        // reads back the prompts it was asked.
        InlineAiSdk.putAnswer("make it polite", "Dear Ann, I hope to see you soon.")
        // The send control is taken as the third child of the input's parent, so this depends on
        // that row's child order.
        activity.findViewById<EditText>(R.id.inline_ai_input).setText("make it polite")
        (activity.findViewById<EditText>(R.id.inline_ai_input).parent as android.view.ViewGroup).getChildAt(2).performClick()
        val view = activity.composeView
        // The first back press must be consumed by the compose view while the AI reply is in
        // progress.
        assertTrue(view.onBackPressed())
        // Back is pressed again until the view stops consuming it, which shows that the AI state
        // has ended.
        waitFor { !view.onBackPressed() }
        assertTrue(InlineAiSdk.askedPrompts().contains("make it polite"))
        controller.destroy()
    }
}
