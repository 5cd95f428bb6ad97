/*
 * Builds its input row and menu once, in init. The menu gets a button for each KeyboardMenuItemKey
 * the filter lets through, tagged with its key so that menuKeys can read the keys back. setEnabled
 * cascades to the input and send button, and send checks the keyboard's own enabled state.
 * setShown changes visibility and then notifies every listener.
 */
package com.ss.android.lark.keyboard

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.ss.android.lark.keyboard.keyboard2.CalcScrollPosConf
import com.ss.android.lark.keyboard.keyboard2.KeyboardMenuItemKey
import com.ss.android.lark.keyboard.keyboard2.VcInfo
import com.ss.android.lark.saxmsa667.R

/**
 * The chat's keyboard: the text input with its send button, and the menu of the items that its
 * filter shows (those it disables are greyed). A send hands the text to [onSend] and clears it.
 */
class Keyboard(context: Context, private val menuFilter: CalcScrollPosConf, private val onSend: (String) -> Unit) : LinearLayout(context) {
    val input = EditText(context)
    val menu = LinearLayout(context)
    private val sendButton = Button(context)
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    init {
        orientation = VERTICAL
        id = R.id.chat_keyboard
        input.id = R.id.chat_input
        input.setHint(R.string.chat_input_hint)
        sendButton.setText(R.string.chat_send)
        sendButton.setOnClickListener { send() }
        addView(LinearLayout(context).apply {
            addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(sendButton)
        })
        addView(menu)
        // Menu order follows the enum; the filter is asked only here, so later changes to its
        // answers need a new Keyboard.
        KeyboardMenuItemKey.values().map(::VcInfo).filter(menuFilter::isItemVisible).forEach { item ->
            menu.addView(Button(context).apply {
                text = item.getMenuKey().name
                tag = item.getMenuKey()
                isEnabled = menuFilter.isItemEnabled(item)
            })
        }
    }

    /** The keys of the menu items shown. */
    fun menuKeys(): List<KeyboardMenuItemKey> = (0 until menu.childCount).mapNotNull { menu.getChildAt(it).tag as? KeyboardMenuItemKey }

    fun send() {
        val text = input.text.toString().trim()
        // Whitespace-only text sends nothing, and a disabled keyboard ignores calls to send even
        // when they come from code.
        if (text.isEmpty() || !isEnabled) return
        onSend(text)
        // The input is cleared only after onSend returns; if onSend throws, the text stays.
        input.setText("")
    }

    fun setShown(shown: Boolean) {
        visibility = if (shown) View.VISIBLE else View.GONE
        // Listeners run on every call, even when visibility did not change.
        listeners.forEach { it(shown) }
    }

    fun addShownListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    /**
     * View.setEnabled does not reach child views, so the input and the button are set here.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        input.isEnabled = enabled
        sendButton.isEnabled = enabled
    }
}
