/*
 * A title bar action identified by its key. It has hooks for init, show, dispose and click, and
 * bindView receives the view built for its type and must run on the main thread.
 */
package chat.window

import android.view.View
import androidx.annotation.MainThread
import com.ss.android.lark.biz.im.api.extension.chat_window.TitleBarActionKey

interface TitleBarAction {
    val key: TitleBarActionKey


    /**
     * @param actionView 根据类型构造出来的view
     */
    @MainThread
    fun bindView(actionView: View)

    fun onInit()

    fun onShow()

    fun onDispose()

    fun onClick(view: View)
}
