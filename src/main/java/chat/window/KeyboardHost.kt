/*
 * Gives plugins control of the chat input keyboard. It provides the keyboard and its wrapper,
 * show, hide and state queries, and listeners for keyboard events. Interceptors screen input
 * items, and named plugins are registered, bound and swapped through onPluginsChanged. A hint
 * provider can be set that computes text from the chat and chatter under a priority key. Every
 * listener callback has an empty default body, so an implementer overrides only the events it
 * needs.
 */
package chat.window

import androidx.lifecycle.LifecycleOwner
import chat.contract.MessageViewContract
import chat.input.InputItem
import chat.keyboard.plugin.KeyboardPlugin
import chat.keyboard.wrapper.KeyboardWrapper
import com.ss.android.lark.biz.im.api.extension.keyboard.editor.KeyboardHintPriority
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.keyboard.Keyboard

interface KeyboardHost : LifecycleOwner,ServiceProvider,MessageViewContract {
    fun getKeyboard(): Keyboard
    fun getKeyboardWrapper() : KeyboardWrapper

    fun addKeyboardListener(callback: KeyboardListener)
    fun addKeyboardInterceptor(interceptor: KeyboardInterceptor)
    fun removeKeyboardInterceptor(interceptor: KeyboardInterceptor)
    fun isKeyboardEnabled(): Boolean
    fun showKeyboard()

    fun registerPlugin(name: String, plugin: KeyboardPlugin)
    /**
     * Has an empty default body, so a host that does not override it ignores the provider and its
     * priority.
     */
    fun setHintProvider(inject : (Chat, Chatter) -> CharSequence, key: KeyboardHintPriority) { }
    fun bindPlugin(name: String, plugin: NamedPlugin<InputItem>)
    fun onPluginsChanged(removed: List<NamedPlugin<InputItem>>, added: List<NamedPlugin<InputItem>>)
    fun isKeyboardShown(): Boolean

    @Deprecated(message = "use keyboard wrapper hideKeyboard()")
    fun hideKeyboardLegacy()

    interface KeyboardListener: ChatWindowMarker {
        fun onShow() {
        }
        fun onHide() {
        }
        fun onClose() {
        }
        fun onKeyboardChanged(keyboard: Keyboard) {
        }
    }
    interface KeyboardInterceptor {
        fun matches(item: InputItem): Boolean {
            return false
        }

        /**
         * Only rejects must be implemented; matches defaults to false.
         */
        fun rejects(item: InputItem): Boolean

        val name: String
    }
    /**
     * Overrides the ServiceProvider lookup with a default that returns null, so a host serves
     * services only by overriding it.
     */
    override fun <T> getService(serviceClass: Class<T>): T? = null
}
