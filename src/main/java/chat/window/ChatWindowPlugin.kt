/*
 * Defines the callbacks a chat window plugin receives. onAttach passes in the window context and
 * init parameters; onStop must also be implemented, and the other hooks do nothing by default.
 */
package chat.window

import android.content.Intent

interface ChatWindowPlugin {
    fun onAttach(chatWindow: ChatWindowContext,initParams: InitParams)
    fun onStart() {}
    fun onStop()
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() = Unit
    /**
     * Returns false unless a plugin overrides it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean= false
}
