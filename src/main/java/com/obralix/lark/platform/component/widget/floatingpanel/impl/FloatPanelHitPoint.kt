package com.obralix.lark.platform.component.widget.floatingpanel.impl

import com.ss.android.lark.log.Log

/**
 * Tracks the taps on the floating panel: a tap on a stacked card, and on the action buttons with the
 * button's position (0 top, 1 bottom) and the number of cards.
 */
object FloatPanelHitPoint {
    private const val TAG = "FloatPanelHitPoint"

    @JvmStatic
    fun reportStackedCardClicked(cardCount: Int) = Log.i(TAG, "stacked card clicked, cards: $cardCount")

    @JvmStatic
    fun reportPrimaryClicked(cardCount: Int, position: Int) = Log.i(TAG, "primary clicked at $position, cards: $cardCount")

    @JvmStatic
    fun reportCollapseClicked(cardCount: Int, position: Int) = Log.i(TAG, "collapse clicked at $position, cards: $cardCount")
}
