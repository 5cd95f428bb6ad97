/*
 * Binds the reaction button and the reaction line in the host's root view. A tap on the button
 * opens a dialog of the reaction keys, and the key picked goes to the presenter. Each shown
 * reaction sets the line's text and makes it visible. A single hide task, posted on the main
 * looper, is moved back by each show. Panel state listeners are told when the panel opens and
 * closes.
 */
package com.ss.android.vc.meeting.module.reaction

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.reaction.view.reaction.ReactionPosition
import notice.NoticeStateListener
import reactionmodel.ReactionItem
import viewhost.MeetingViewHost
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The reactions on the meeting screen: the reaction button sends the reaction that the user picks, the
 * reaction line shows the last one pushed ("Alice · THUMBSUP", then its count) for a while.
 */
class ReactionViewControl(host: MeetingViewHost) : ViewControl<ReactionPresenter> {
    /**
     * Both views must exist in the host's root view, or construction fails on findViewById.
     */
    private val button: TextView = host.rootView.findViewById(R.id.vc_meeting_reaction_send)
    private val line: TextView = host.rootView.findViewById(R.id.vc_meeting_reaction)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so that removeCallbacks can cancel the hide that is pending.
     */
    private val hide = Runnable { line.visibility = View.GONE }
    private val stateListeners = CopyOnWriteArrayList<NoticeStateListener>()
    private var presenter: ReactionPresenter? = null
    /**
     * Counts calls to showReactionAt; hiding the line does not reset it.
     */
    private var shown = 0

    override fun setViewDependency(viewDependency: ReactionPresenter?) { presenter = viewDependency }

    override fun onPresenterCreate() {
        // Without this listener, taps on the button open no picker.
        button.setOnClickListener { showPicker() }
    }

    /** The reactions that the user picks from. */
    fun getReactionKeys(): List<String> = button.resources.getStringArray(R.array.vc_reaction_keys).toList()

    private fun showPicker() {
        // The array is built once, so that which indexes the same keys that the dialog lists.
        val keys = getReactionKeys().toTypedArray()
        AlertDialog.Builder(button.context).setTitle(R.string.vc_reaction_send)
            .setItems(keys) { _, which -> presenter?.sendReaction(keys[which], true, "bottom_bar") }.show()
    }

    override fun onPresenterDestroy() {
        button.setOnClickListener(null)
        hideOverlay()
    }

    fun showReactionAt(position: ReactionPosition, reactionItem: ReactionItem) {
        // The user's own reaction shows the localized "you" string instead of a user name.
        val name = if (position == ReactionPosition.SELF) line.context.getString(R.string.vc_reaction_you) else reactionItem.userName
        line.text = "$name · ${reactionItem.reactionKey}"
        shown++
        showFor(DISPLAY_MILLIS)
    }

    fun showCountBadge(position: ReactionPosition, countNum: Int, displayPeriod: Int) {
        // Appends to the text that showReactionAt set: a count of 5 gives "Alice · THUMBSUP ×5".
        line.append(" ×$countNum")
        showFor(displayPeriod.toLong())
    }

    /**
     * The latest call decides when the line hides. A reaction at 0 s followed by a badge at 1 s
     * with 3000 ms hides the line at 4 s.
     */
    private fun showFor(millis: Long) {
        line.visibility = View.VISIBLE
        // Removing the pending hide before posting keeps only one hide queued.
        handler.removeCallbacks(hide)
        handler.postDelayed(hide, millis)
    }

    fun getCount(): Int = shown
    fun isReactionEnabled(): Boolean = button.isEnabled
    /**
     * True while the line is visible, which is until the hide runs or hideOverlay is called.
     */
    fun isStarted(): Boolean = line.visibility == View.VISIBLE
    fun setVisible(show: Boolean) { button.visibility = if (show) View.VISIBLE else View.GONE }
    fun setAlpha(alpha: Float) { line.alpha = alpha }
    fun setMemoryText(memoryText: String?) { button.contentDescription = memoryText }
    fun showPanel() = stateListeners.forEach { it.onPanelStateChanged(true) }
    fun hidePanel() = stateListeners.forEach { it.onPanelStateChanged(false) }
    fun onPanelClosed() = hidePanel()
    fun onDismiss() = hidePanel()
    fun addListener(listener: NoticeStateListener) { stateListeners.addIfAbsent(listener) }
    fun removeListener(listener: NoticeStateListener) { stateListeners.remove(listener) }
    fun removeReaction(itemReaction: ReactionItem) = hideOverlay()
    fun onEmptyState() = hideOverlay()

    /**
     * The pending hide is cancelled too, so it cannot fire after the line is hidden here.
     */
    fun hideOverlay() {
        handler.removeCallbacks(hide)
        line.visibility = View.GONE
    }

    fun refreshPanel() {}
    fun onHideHint() {}
    fun attachAnchor(anchorView: View?) {}
    fun onStart() {}
    fun onRefresh() {}
    fun onFloatModeChanged(newFloatMode: Boolean) {}
    fun onFullScreen(isFullScreenPage: Boolean) {}
    fun onKeyboardChanged(keyboardHeight: Int, isLandscape: Boolean) {}

    companion object {
        const val DEFAULT_REACTION = "THUMBSUP"
        /**
         * The same as ReactionControl's DISPLAY_PERIOD, so a count badge keeps the line up as long
         * as the reaction does.
         */
        private const val DISPLAY_MILLIS = 3000L
    }
}
