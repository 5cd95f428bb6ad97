package chat.keyboard.wrapper

import com.ss.android.lark.keyboard.Keyboard

/**
 * Shows and hides a keyboard.
 */
class KeyboardWrapper(private val keyboard: Keyboard) {
    fun hideKeyboard() = keyboard.setShown(false)

    fun showKeyboard() = keyboard.setShown(true)
}
