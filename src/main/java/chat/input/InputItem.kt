package chat.input

import android.view.View

/**
 * An item of the chat's input menu: its name and what a tap on it does.
 */
class InputItem(val name: String, val onClick: (View) -> Unit)
