/*
 * Robolectric tests of the floating panel service. Cards and banners added to it are shown in a
 * FloatingPanelView attached to MainActivity's content view, as a stack that expands on a tap and
 * collapses again after hide and show. They are removed by timeouts, by the clear-all action and
 * when another user signs in. open() starts the activity, fetches the service from the
 * ServiceLocator and empties it, so each test starts with an empty panel. Views and timeouts run
 * on the main looper, so each step idles it before shownTexts() flattens the visible texts into
 * the lists the assertions compare.
 */
package com.obralix.lark.platform.component.widget.floatingpanel.impl

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obralix.lark.platform.component.widget.floatingpanel.impl.view.FloatingPanelView
import com.ss.android.lark.floatingpanel.R
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import panel.Banner
import panel.Card
import panel.FloatingPanelService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingPanelTest {
    /**
     * Kept so tearDown can finish the activity. It stays null if a test never opened one.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Ids of the cards whose onClick ran, in order.
     */
    private val clicked = mutableListOf<String>()

    /**
     * Defaults to type 1 and a timeout of 0. Its view is one TextView reading "card <id>", which
     * is what shownTexts reports.
     */
    private inner class TextCard(id: String, type: Int = 1, timeout: Long = 0) : Card(id, type, timeout) {
        override fun createView(context: Context): View = TextView(context).apply { text = "card ${this@TextCard.id}" }
        override fun onClick() { clicked += id }
    }

    /**
     * Shown as one TextView reading "banner <id>".
     */
    private inner class TextBanner(id: String, timeout: Long = 0) : Banner(id, timeout) {
        override fun createView(context: Context): View = TextView(context).apply { text = "banner ${this@TextBanner.id}" }
    }

    private fun open(): Pair<FloatingPanelService, MainActivity> {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val panel = ServiceLocator.getService(RuntimeEnvironment.getApplication(), FloatingPanelService::class.java)
        panel.reset()
        return panel to controller!!.get()
    }

    /**
     * Clears card types 1 and 2 and removes every banner, since the predicate matches all of them.
     */
    private fun FloatingPanelService.reset() = clearCards(1).also { clearCards(2); removeBanners { true } }

    /**
     * Advances the main looper's clock by ms and runs what falls due. With 0 it runs only what is
     * already queued.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looks only at the content view's direct children. It returns null once hide() has detached
     * the panel.
     */
    private fun panelView(activity: MainActivity): FloatingPanelView? =
        activity.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map(c::getChildAt).filterIsInstance<FloatingPanelView>().firstOrNull() }

    /**
     * Collects the texts of visible TextViews depth first. A hidden group hides its whole subtree,
     * so controls that exist only while expanded are absent when collapsed.
     */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @After
    fun tearDown() {
        // Pauses, stops and destroys the activity so the next test builds a new one.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun cardsAndBannersShowOverTheScreenAndHide() {
        val (panel, activity) = open()
        panel.addCard(TextCard("a"))
        panel.show()
        idle()
        // The view exists only after show() and one looper pass.
        val view = panelView(activity)!!
        panel.addCard(TextCard("b"))
        panel.addBanner(TextBanner("n"))
        idle(500)
        // the newest card tops the collapsed stack; the banner is above it
        assertEquals(listOf("banner n", "card b"), shownTexts(view))
        // Both cards are counted, though the collapsed stack shows one.
        assertEquals(2, panel.getCardCount(1))

        // a tap on the stack expands it; a tap on a card once expanded is the card's
        view.findViewById<ViewGroup>(R.id.floating_panel_card_container).getChildAt(0).performClick()
        idle(500)
        // Once expanded, Clear all and Show less appear above the cards, newest first.
        assertEquals(listOf("banner n", "Clear all", "Show less", "card b", "card a"), shownTexts(view))
        // Child 1 of the expanded container is card a, and only its click is recorded.
        view.findViewById<ViewGroup>(R.id.floating_panel_card_container).getChildAt(1).performClick()
        assertEquals(listOf("a"), clicked)

        // removeCard takes a type and an id. setCards then replaces every card, not only those of
        // type 2: a is gone as well, and type 1 counts zero.
        panel.removeCard(1, "b")
        panel.setCards(listOf(TextCard("c", 2)))
        idle(500)
        assertEquals(listOf("banner n", "Clear all", "Show less", "card c"), shownTexts(view))
        assertEquals(0, panel.getCardCount(1))

        // hide() detaches the view. show() brings it back collapsed, still holding the banner and
        // the card.
        panel.hide()
        idle()
        assertNull(panelView(activity))
        panel.show()
        idle()
        assertEquals(listOf("banner n", "card c"), shownTexts(panelView(activity)!!))
    }

    @Test
    fun timeoutsTakeCardsAndBannersAway() {
        val (panel, activity) = open()
        panel.show()
        // Timeouts are in milliseconds. At 1.5 s the 1 s card is gone, while the 5 s card and the
        // 2 s banner remain.
        panel.addCard(TextCard("short", timeout = 1_000))
        panel.addCard(TextCard("long", timeout = 5_000))
        panel.addBanner(TextBanner("n", timeout = 2_000))
        idle(1_500)
        assertEquals(1, panel.getCardCount(1))
        assertEquals(listOf("banner n", "card long"), shownTexts(panelView(activity)!!))
        // removed before its time, a card's timeout does nothing later
        panel.removeCard(1, "long")
        panel.addCard(TextCard("long"))
        // At 6.5 s the old 5 s timeout and the banner's 2 s have both passed, and only the
        // re-added card with timeout 0 is left.
        idle(5_000)
        assertEquals(listOf("card long"), shownTexts(panelView(activity)!!))
    }

    @Test
    fun primaryActionClearsAndUserChangeResets() {
        val (panel, activity) = open()
        panel.show()
        panel.addCard(TextCard("a"))
        panel.addCard(TextCard("b"))
        idle(500)
        val view = panelView(activity)!!
        // The first click expands the stack. The first control in the top action row then clears
        // every card, and nothing stays visible.
        view.findViewById<ViewGroup>(R.id.floating_panel_card_container).getChildAt(0).performClick()
        idle(500)
        view.findViewById<ViewGroup>(R.id.floating_panel_card_action_top).getChildAt(0).performClick()
        idle(500)
        assertEquals(0, panel.getCardCount(1))
        assertEquals(emptyList<String>(), shownTexts(view))

        panel.addCard(TextCard("c"))
        panel.addBanner(TextBanner("n"))
        idle(500)
        // Signing in another user empties the panel of both cards and banners without running any
        // card's onClick.
        PassportImpl.signIn(UserSession("panel-user", "t", "s"))
        idle(500)
        assertEquals(emptyList<String>(), shownTexts(view))
        assertTrue(clicked.isEmpty())
    }
}
