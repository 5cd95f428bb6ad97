/*
 * Keeps the floating panel's cards and banner, and mirrors each change onto a panel view attached
 * to the content of the newest tracked activity while the panel is shown. A card or banner with a
 * positive timeout gets a timer that removes it when the time runs out. Each removal path cancels
 * that timer, and the view's taps and swipes come back into the same removal methods.
 */
package com.obralix.lark.platform.component.widget.floatingpanel.impl

import android.view.ViewGroup
import com.obralix.lark.platform.component.widget.floatingpanel.impl.view.FloatingPanelView
import com.ss.android.lark.log.Log
import com.ss.android.lark.multitask.task.ActivityTracker
import panel.Banner
import panel.Card

/**
 * The floating panel's state on the main thread: its cards (newest first) and its banner, their
 * timeouts, and the panel's view over the content of the activity in front while it is shown.
 */
class FloatingPanelHost : FloatingPanelView.FloatingPanelDelegate {
    private val cards = ArrayList<Card>()
    private var banner: Banner? = null
    private val timer = FloatingPanelTimer()
    private var view: FloatingPanelView? = null

    fun show() {
        val activity = ActivityTracker.activities.lastOrNull() ?: return
        if (view?.context === activity) return
        // A panel on an older activity is detached first, and the new view is then filled from the
        // stored cards and banner.
        hide()
        val panel = FloatingPanelView(activity, this)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(panel)
        view = panel
        // Passes factories rather than views, so each card view is created with this activity.
        panel.showCards(cards.map { card -> card.id to { card.createView(activity) } })
        banner?.let { panel.addBanner(it.createView(activity), it.id) }
    }

    fun hide() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    fun addCard(card: Card) {
        // Removing any card with the same type and id first keeps ids unique and restarts its
        // timer; re-adding type 1 id "a" moves it to the front.
        removeCard(card.type, card.id)
        cards.add(0, card)
        startTimer(card) { removeCard(card.type, card.id) }
        view?.let { it.addCard(card.createView(it.context), 0, card.id) }
    }

    fun setCards(cards: List<Card>) {
        // Works on a copy because dropCards removes from cards itself.
        dropCards(this.cards.toList())
        cards.forEach(::addCard)
    }

    fun removeCard(type: Int, id: String) = removeCards(type) { it?.id == id }

    fun removeCards(type: Int, filter: (Card?) -> Boolean) = dropCards(cards.filter { it.type == type && filter(it) })

    fun clearCards(type: Int) = removeCards(type) { true }

    fun getCardCount(type: Int): Int = cards.count { it.type == type }

    fun addBanner(banner: Banner) {
        // Only one banner is kept, so the replaced banner's timer is cancelled.
        this.banner?.let { timer.cancel(key(it)) }
        this.banner = banner
        startTimer(banner) { removeBanner(banner) }
        view?.let { it.showBanner(banner.createView(it.context), banner.id) }
    }

    fun removeBanner(banner: Banner) = removeBanners { it === banner }

    fun removeBanners(condition: (Banner?) -> Boolean) {
        val current = banner ?: return
        if (!condition(current)) return
        timer.cancel(key(current))
        banner = null
        view?.removeAllBanners()
    }

    /** Empties the panel. */
    fun reset() {
        timer.cancelAll()
        // The card views are removed before cards is cleared, because their ids are read from it.
        view?.removeCards(cards.map { it.id })
        view?.reset()
        cards.clear()
        banner = null
    }

    private fun dropCards(dropped: List<Card>) {
        if (dropped.isEmpty()) return
        dropped.forEach { timer.cancel(key(it)) }
        cards.removeAll(dropped)
        view?.removeCards(dropped.map { it.id })
    }

    /**
     * A banner of type 2 with id "x" gets "true:2:x", so a banner and a card that share a type and
     * id keep separate timers.
     */
    private fun key(card: Card) = "${card is Banner}:${card.type}:${card.id}"

    private fun startTimer(card: Card, onTimeout: () -> Unit) {
        // With a zero or negative timeout, the item stays until something removes it.
        if (card.timeoutMillis <= 0) return
        timer.start(key(card), card.timeoutMillis, object : FloatingPanelTimer.TimerCallback {
            override fun onTimeout() = onTimeout()
        })
    }

    /**
     * Cards are searched before the banner, so a card wins when both share an id.
     */
    override fun onCardClicked(cardId: String) {
        (cards.firstOrNull { it.id == cardId } ?: banner?.takeIf { it.id == cardId })?.onClick()
    }

    /**
     * The primary action removes every card but leaves the banner.
     */
    override fun onPrimaryActionClicked() = dropCards(cards.toList())

    override fun onBannerMovedOut() {
        banner?.let(::removeBanner)
    }

    override fun onPanelExpanded() = Log.i(TAG, "expanded")

    override fun onPanelCollapsed() = Log.i(TAG, "collapsed")

    override fun onTransitionEnd(key: String) = Log.i(TAG, "transition end: $key")

    private companion object {
        const val TAG = "FloatingPanelHost"
    }
}
