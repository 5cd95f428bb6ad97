/*
 * Each setter stores one field and then redraws the whole badge, so the view always matches the
 * fields after any call. Text wins over a count, a count wins over an empty label, and the view is
 * gone only when no count, text, remind dot or icon is set. clearBadge resets the content but
 * keeps the text and background colours for the next badge.
 */
package maintab

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.larksuite.component.universe_design.badge.UDBadgeView

/**
 * Keeps a tab's badge state (count, text, remind dot, colours) and shows it on the badge view.
 */
class OwnerChecker(private val context: Context, private val badgeView: UDBadgeView) {
    private var count = 0
    private var text: String? = null
    private var remind = false
    private var iconRes = 0
    private var textColor: Int? = null
    private var bgColorRes: Int? = null

    fun setBadgeIconRes(iconRes: Int) {
        this.iconRes = iconRes
        render()
    }

    fun setBadgeBackgroundColor(bgColorRes: Int?) {
        this.bgColorRes = bgColorRes
        // A colour with no count or text turns the remind dot on so the colour has something to
        // show on; a later count does not turn the dot off again.
        if (bgColorRes != null && count == 0 && text == null) {
            remind = true
        }
        render()
    }

    fun setBadgeText(text: String) {
        this.text = text
        render()
    }

    fun setRemindInNav(isRemind: Boolean) {
        remind = isRemind
        render()
    }

    fun setBadgeCount(count: Int) {
        this.count = count
        // The text is dropped here because any non-empty text would otherwise keep winning over
        // the new count in render.
        text = null
        render()
    }

    fun setBadgeCountWithColor(count: Int, textColor: Int?, bgColorRes: Int?) {
        this.textColor = textColor
        this.bgColorRes = bgColorRes
        setBadgeCount(count)
    }

    fun clearBadge() {
        count = 0
        text = null
        remind = false
        iconRes = 0
        render()
    }

    fun hasBadge(): Boolean = count > 0 || !text.isNullOrEmpty() || remind || iconRes != 0

    private fun render() {
        badgeView.text = when {
            !text.isNullOrEmpty() -> text
            // For example a count of 150 shows as "99+", a count of 5 shows as "5", and a count of
            // 0 with no text shows an empty label.
            count > MAX_COUNT -> "$MAX_COUNT+"
            count > 0 -> count.toString()
            else -> ""
        }
        textColor?.let { badgeView.setTextColor(it) }
        // A null colour resource applies the default colour, so clearing the colour also resets
        // the view's colour.
        badgeView.setBadgeColor(bgColorRes?.let { ContextCompat.getColor(context, it) } ?: UDBadgeView.DEFAULT_COLOR)
        if (iconRes != 0) {
            badgeView.setBackgroundResource(iconRes)
        }
        badgeView.visibility = if (hasBadge()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val MAX_COUNT = 99
    }
}
